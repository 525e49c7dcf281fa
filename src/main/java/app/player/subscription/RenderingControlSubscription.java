/*
 * Hands the base subscription a rendering-control LastChange parser and, in onLastChange, passes
 * the volume reported for instance 0 to the player listener.
 */
package app.player.subscription;

import org.jupnp.model.meta.Service;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;

import app.player.PlayerListener;

/** The renderer's volume events. */
public class RenderingControlSubscription extends BaseSubscription {
    public RenderingControlSubscription(Service service, PlayerListener listener, SubscriptionListener subscriptionListener) {
        super(service, listener, subscriptionListener, new RenderingControlLastChangeParser());
    }

    @Override
    protected void onLastChange(LastChange lastChange) {
        RenderingControlVariable.Volume volume = lastChange.getEventedValue(0, RenderingControlVariable.Volume.class);
        // A change with no volume, or a volume without a value, is dropped instead of reported.
        if (volume != null && volume.getValue() != null) listener.onVolumeChanged(volume.getValue().getVolume());
    }
}
