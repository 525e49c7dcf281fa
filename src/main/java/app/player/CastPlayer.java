/*
 * Drives a UPnP renderer through jupnp: connect builds the device's service provider, starts a
 * PlaybackMonitor that feeds the private events listener, and reads the renderer's media and
 * transport. Each control method sends one action built by the service provider; on success result
 * sets the state it leads to and calls the matching ExtendedPlayerListener method. The fields
 * state, mediaInfo and position are shared between these callbacks and the getters, and every
 * control needs connect to have run first so that services is set.
 */
package app.player;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportInfo;

import app.device.Device;
import app.player.action.ActionListener;
import app.player.action.RenderingActionFactory;
import app.player.action.ServiceProvider;
import app.player.subscription.AvTransportSubscription;
import app.util.Logger;

/**
 * Plays on a UPnP renderer: connecting subscribes to its services and polls its position
 * (PlaybackMonitor); each control is an action whose result reaches the ExtendedPlayerListener.
 */
public class CastPlayer implements Player {
    private final Logger logger = new Logger.LoggerBuilder(this);
    private final ControlPoint controlPoint;
    private final ExtendedPlayerListener listener;
    private Device device;
    private ServiceProvider services;
    private PlaybackMonitor monitor;
    private RenderingActionFactory renderingControl;
    /**
     * Volatile because action and event callbacks write it while getState reads it.
     */
    private volatile int state = STATE_IDLE;
    private MediaInfo mediaInfo;
    private PositionInfo position;

    public CastPlayer(ControlPoint controlPoint, ExtendedPlayerListener listener) {
        this.controlPoint = controlPoint;
        this.listener = listener;
    }

    /** The events of the renderer, kept for getState and getPosition, then handed on. */
    private final EmptyPlayerListener events = new EmptyPlayerListener() {
        @Override
        public void onPositionChanged(PositionInfo positionInfo) {
            position = positionInfo;
            listener.onPositionChanged(positionInfo);
        }

        @Override
        public void onVolumeChanged(int volume) {
            listener.onVolumeChanged(volume);
        }

        @Override
        public void onStateChanged(int newState) {
            state = newState;
            listener.onStateChanged(newState);
        }

        @Override
        public void onUriChanged(String uri) {
            listener.onUriChanged(uri);
        }
    };

    private void execute(ActionCallback action) {
        if (action != null) controlPoint.execute(action);
    }

    /** An action's result: the state it leads to, then the listener's callback. */
    private ActionListener result(final int newState, final Runnable callback) {
        return new ActionListener() {
            @Override
            public void onSuccess(ActionInvocation invocation, Object... result) {
                // A negative newState, as seek and volume pass, leaves the state as it was.
                if (newState >= 0) state = newState;
                callback.run();
            }

            @Override
            public void onFailure(ActionInvocation invocation, UpnpResponse response, String message) {
                // Failures are only logged: the state stays and the listener hears nothing.
                logger.info(invocation.getAction().getName() + " failed: " + message);
            }
        };
    }

    @Override
    public void attachRenderingControl(RenderingActionFactory renderingControl) {
        this.renderingControl = renderingControl;
        listener.onRenderingControl(renderingControl);
    }

    @Override
    public void connect(Device device) {
        // Connecting to another device first tears down the old one, so onDisconnected comes
        // before the new onConnected.
        if (isConnected()) disconnect();
        this.device = device;
        services = new ServiceProvider.ServiceProviderImpl(device);
        attachRenderingControl(services.getRenderingControl());
        // The monitor reports to events, so positions and state changes update the fields here
        // before reaching listener.
        monitor = new PlaybackMonitor(controlPoint, services, events);
        monitor.start();
        listener.onConnected(device);
        transportChanged();
    }

    /** The renderer's media and transport now, for onTransportChanged. */
    private void transportChanged() {
        // The device at call time; if connect or disconnect replaces it before the second answer
        // arrives, that stale result is not reported.
        final Device connected = device;
        execute(services.getAvTransport().getMediaInfo(new ActionListener() {
            @Override
            public void onSuccess(ActionInvocation invocation, Object... result) {
                mediaInfo = (MediaInfo) result[0];
                // Transport info is asked for only after media info arrives, so mediaInfo is set
                // when onTransportChanged fires.
                execute(services.getAvTransport().getTransportInfo(new ActionListener() {
                    @Override
                    public void onSuccess(ActionInvocation invocation, Object... result) {
                        TransportInfo info = (TransportInfo) result[0];
                        state = AvTransportSubscription.stateOf(info.getCurrentTransportState());
                        if (connected == device) listener.onTransportChanged(connected, info, mediaInfo, state);
                    }
                }));
            }
        }));
    }

    /** Hands the uri to the renderer and plays it. */
    public void play(String uri) {
        // Success of SetAVTransportURI sets TRANSITIONING, reports the uri, then sends Play;
        // play(uri) thus leads to two actions, the second of which sets PLAYING.
        execute(services.getAvTransport().setAvTransportUri(result(STATE_TRANSITIONING, () -> {
            listener.onUriChanged(uri);
            start();
        }), uri, ""));
    }

    @Override
    public void disconnect() {
        if (monitor != null) monitor.stop();
        monitor = null;
        device = null;
        // The state resets at once, without waiting for the renderer.
        state = STATE_IDLE;
        listener.onDisconnected();
    }

    @Override
    public boolean isConnected() {
        return device != null;
    }

    @Override
    public void start() {
        execute(services.getAvTransport().play(result(STATE_PLAYING, () -> {
            listener.onStart();
            // After Play succeeds the media and transport are read again, so the listener gets the
            // renderer's own view of what now plays.
            transportChanged();
        })));
    }

    @Override
    public void pause() {
        execute(services.getAvTransport().pause(result(STATE_PAUSED, listener::onPause)));
    }

    @Override
    public void stop() {
        execute(services.getAvTransport().stop(result(STATE_STOPPED, listener::onStop)));
    }

    @Override
    public void seekTo(long position) {
        execute(services.getAvTransport().seek(result(-1, () -> listener.onSeek(position)), position));
    }

    @Override
    public void setVolume(int volume) {
        // Uses the rendering control from attachRenderingControl, which connect sets from the
        // device's services.
        execute(renderingControl.setVolume(result(-1, () -> listener.onVolumeChanged(volume)), volume));
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public PositionInfo getPosition() {
        return position;
    }
}
