/*
 * Callbacks for the life of a renderer's GENA subscription: when it fails (with response,
 * exception and default message), when it is established, and when it ends with a cancel reason.
 */
package app.player.subscription;

import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;

/** Hears how a renderer subscription fares. */
public interface SubscriptionListener {
    void onFailed(GENASubscription subscription, UpnpResponse response, Exception exception, String defaultMsg);

    void onEstablished(GENASubscription subscription);

    void onEnded(GENASubscription subscription, CancelReason reason, UpnpResponse response);
}
