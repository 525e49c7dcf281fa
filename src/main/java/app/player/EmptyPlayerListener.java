/*
 * Provides do-nothing bodies for all twelve callbacks of ExtendedPlayerListener, including those
 * inherited from PlayerListener, so a caller can pass a listener that ignores every player event
 * or subclass it and override only the events it handles.
 */
package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportInfo;

import app.device.Device;
import app.player.action.RenderingActionFactory;

/**
 * No state is kept and no call order matters; events sent to a method that is not overridden are
 * dropped.
 */
public class EmptyPlayerListener implements ExtendedPlayerListener {

    @Override
    public void onConnected(@NonNull Device device) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onRenderingControl(RenderingActionFactory renderingControl) {

    }

    /**
     * Unlike the interface, currentState carries no StateDef annotation here.
     */
    @Override
    public void onTransportChanged(@NonNull Device device,
                                   @NonNull TransportInfo info,
                                   @Nullable MediaInfo mediaInfo, int currentState) {

    }

    @Override
    public void onPositionChanged(PositionInfo positionInfo) {

    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onUriChanged(String uri) {

    }

    @Override
    public void onSeek(long position) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
