/*
 * Receives player events, from position, volume, state and URI changes to seek, pause, start and
 * stop; PlaybackMonitor feeds polled positions to onPositionChanged.
 */
package app.player;

import org.jupnp.support.model.PositionInfo;

import app.player.action.RenderingActionFactory;

public interface PlayerListener {

    void onRenderingControl(RenderingActionFactory renderingControl);

    void onPositionChanged(PositionInfo positionInfo);

    void onVolumeChanged(int volume);

    void onStateChanged(int state);

    void onUriChanged(String uri);

    void onSeek(long position);

    void onPause();

    void onStart();

    void onStop();
}
