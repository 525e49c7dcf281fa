/*
 * Maps AVTransport LastChange events onto PlayerListener calls: BaseSubscription parses each event
 * with the AVTransport parser and calls onLastChange on the main thread, which reports a transport
 * state through stateOf and a new URI as a string. stateOf also serves CastPlayer when it reads
 * the transport info itself.
 */
package app.player.subscription;

import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.model.TransportState;

import app.player.Player;
import app.player.PlayerListener;

/** The renderer's transport events: its state and its current URI. */
public class AvTransportSubscription extends BaseSubscription {
    public AvTransportSubscription(Service service, PlayerListener listener, SubscriptionListener subscriptionListener) {
        super(service, listener, subscriptionListener, new AVTransportLastChangeParser());
    }

    @Override
    protected void onLastChange(LastChange lastChange) {
        // Only instance 0 is read; an event without a TransportState value reports no state.
        AVTransportVariable.TransportState state = lastChange.getEventedValue(0, AVTransportVariable.TransportState.class);
        if (state != null) listener.onStateChanged(stateOf(state.getValue()));
        AVTransportVariable.AVTransportURI uri = lastChange.getEventedValue(0, AVTransportVariable.AVTransportURI.class);
        // A URI is reported only when the event carries one with a value.
        if (uri != null && uri.getValue() != null) listener.onUriChanged(uri.getValue().toString());
    }

    /** A UPnP transport state as one of the Player STATE_ values. */
    public static int stateOf(TransportState state) {
        // For example PAUSED_PLAYBACK becomes STATE_PAUSED; a state with no case, such as
        // NO_MEDIA_PRESENT, becomes STATE_IDLE.
        switch (state) {
            case PLAYING: return Player.STATE_PLAYING;
            case PAUSED_PLAYBACK: return Player.STATE_PAUSED;
            case STOPPED: return Player.STATE_STOPPED;
            case TRANSITIONING: return Player.STATE_TRANSITIONING;
            default: return Player.STATE_IDLE;
        }
    }
}
