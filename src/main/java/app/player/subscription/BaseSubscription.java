/*
 * Base of the renderer subscriptions: jupnp calls established, failed and ended, which pass
 * straight to the SubscriptionListener, and eventReceived, which parses the LastChange variable
 * with the subclass's parser and posts the result to onLastChange on the main looper. A subclass
 * supplies only its parser and onLastChange.
 */
package app.player.subscription;

import android.os.Handler;
import android.os.Looper;

import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.model.state.StateVariableValue;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.lastchange.LastChangeParser;

import app.player.PlayerListener;

/**
 * A subscription to one service of the renderer: its own state goes to the SubscriptionListener,
 * and each LastChange event, parsed, to onLastChange on the main thread.
 */
abstract class BaseSubscription extends SubscriptionCallback {
    protected final PlayerListener listener;
    private final SubscriptionListener subscriptionListener;
    private final LastChangeParser parser;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    BaseSubscription(Service service, PlayerListener listener, SubscriptionListener subscriptionListener, LastChangeParser parser) {
        super(service);
        this.listener = listener;
        this.subscriptionListener = subscriptionListener;
        this.parser = parser;
    }

    protected abstract void onLastChange(LastChange lastChange);

    @Override
    protected void failed(GENASubscription subscription, UpnpResponse response, Exception exception, String defaultMsg) {
        subscriptionListener.onFailed(subscription, response, exception, defaultMsg);
    }

    @Override
    protected void established(GENASubscription subscription) {
        subscriptionListener.onEstablished(subscription);
    }

    @Override
    protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse response) {
        subscriptionListener.onEnded(subscription, reason, response);
    }

    @Override
    protected void eventReceived(GENASubscription subscription) {
        Object value = subscription.getCurrentValues().get("LastChange");
        // Events without a LastChange value, or with a null one, are dropped without a report.
        if (!(value instanceof StateVariableValue) || ((StateVariableValue<?>) value).getValue() == null) return;
        try {
            // Parsing runs on the thread that delivered the event; a value that fails to parse is
            // printed and dropped, so the exception does not reach jupnp.
            LastChange lastChange = new LastChange(parser, ((StateVariableValue<?>) value).getValue().toString());
            // Posting puts every onLastChange call on the main thread, in the order the events
            // were posted.
            mainHandler.post(() -> onLastChange(lastChange));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void eventsMissed(GENASubscription subscription, int numberOfMissedEvents) {
    }
}
