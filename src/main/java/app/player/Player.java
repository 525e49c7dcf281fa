/*
 * Declares the control surface of a renderer player: connecting, transport commands, volume, media
 * and position queries, and a state held as one of the STATE_ int constants.
 */
package app.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;

import app.device.Device;
import app.player.action.RenderingActionFactory;

public interface Player {
    int STATE_IDLE = 0;
    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;
    int STATE_STOPPED = 3;
    int STATE_TRANSITIONING = 4;

    /**
     * Values 5 and 6 add buffering and error to the transport states.
     */
    int STATE_BUFFERING = 5;
    int STATE_ERROR = 6;

    void attachRenderingControl(RenderingActionFactory renderingControl);

    void setVolume(int volume);

    @StateDef int getState();

    void connect(Device device);

    void disconnect();

    void setState(@StateDef int state);

    MediaInfo getMediaInfo();

    PositionInfo getPosition();

    boolean isConnected();

    void pause();

    void seekTo(long position);

    void start();

    void stop();

    /**
     * With SOURCE retention and no listed values, it marks state ints for readers but does not
     * restrict them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StateDef {}
}
