/*
 * Builds jUPnP RenderingControl callbacks for mute, volume, volume adjustment and volume in dB,
 * plus the RenderingControl event subscription, for one renderer service. As with the AVTransport
 * factory, each method returns an unexecuted callback for a ControlPoint to run. Its overrides
 * route the outcome through the inherited dispatch methods to the ActionListener on the main
 * thread. On success the set actions echo the requested value, the get actions pass the value the
 * device reported, and adjustVolume passes none.
 */
package app.player.action;

import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.renderingcontrol.callback.GetMute;
import org.jupnp.support.renderingcontrol.callback.GetVolume;
import org.jupnp.support.renderingcontrol.callback.SetMute;
import org.jupnp.support.renderingcontrol.callback.SetVolume;

import app.player.PlayerListener;
import app.player.subscription.RenderingControlSubscription;
import app.player.subscription.SubscriptionListener;

public interface RenderingActionFactory {
    SubscriptionCallback subscribe(PlayerListener listener,
                            SubscriptionListener subscriptionListener);

    /* actions */

    SetMute setMute(final ActionListener listener, final boolean mute);

    GetVolume getVolume(final ActionListener listener);

    SetVolume setVolume(final ActionListener listener, final int volume);

    /**
     * diff is passed unchanged to AdjustVolumeAction.
     */
    AdjustVolumeAction adjustVolume(final ActionListener listener, int diff);

    GetMute getMute(final ActionListener listener);

    GetVolumeDbAction getVolumeDb(final ActionListener listener);


    /**
     * Extends CallbackDispatcher, so the failure override of every action below logs the outcome
     * before it calls its listener on the main thread.
     */
    class RenderingActionFactoryImpl extends CallbackDispatcher implements RenderingActionFactory {

        /**
         * The RenderingControl service given at construction; all actions and the subscription
         * target it.
         */
        private final Service service;

        public RenderingActionFactoryImpl(Service service) {
            this.service = service;
        }

        @Override
        public SubscriptionCallback subscribe(PlayerListener listener,
                                       SubscriptionListener subscriptionListener) {
            // The subscription is returned unexecuted; PlaybackMonitor runs it on its
            // ControlPoint.
            return new RenderingControlSubscription(service, listener, subscriptionListener);
        }

        @Override
        public SetMute setMute(final ActionListener listener, final boolean mute) {
            return new SetMute(service, mute) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Echoes the requested flag: for example, setMute(listener, true) leads to
                    // onSuccess(invocation, true), with the flag boxed as a Boolean.
                    dispatchSuccess(listener, invocation, mute);
                }
            };
        }

        @Override
        public GetVolume getVolume(final ActionListener listener){
            return new GetVolume(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void received(ActionInvocation actionInvocation, int currentVolume) {
                    // The device's current volume is boxed into an Integer as the first result.
                    dispatchSuccess(listener, actionInvocation, currentVolume);
                }
            };
        }

        @Override
        public SetVolume setVolume(final ActionListener listener, final int volume) {
            return new SetVolume(service, volume) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Reports the volume that was requested, not one read back from the device.
                    dispatchSuccess(listener, invocation, volume);
                }
            };
        }

        @Override
        public AdjustVolumeAction adjustVolume(final ActionListener listener, int diff) {
            return new AdjustVolumeAction(service, diff) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Only the invocation is passed on, so the listener learns of success but not
                    // the new volume.
                    dispatchSuccess(listener, invocation);
                }
            };
        }

        @Override
        public GetMute getMute(final ActionListener listener) {
            return new GetMute(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void received(ActionInvocation actionInvocation, boolean currentMute) {
                    // The device's mute state arrives as the first result, boxed as a Boolean.
                    dispatchSuccess(listener, actionInvocation, currentMute);
                }
            };
        }

        @Override
        public GetVolumeDbAction getVolumeDb(final ActionListener listener) {
            return new GetVolumeDbAction(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void received(ActionInvocation actionInvocation, int currentVolume) {
                    // Has the same received(int) shape as getVolume, so a listener can tell a dB
                    // result from a plain volume result only by which method created its action.
                    dispatchSuccess(listener, actionInvocation, currentVolume);
                }
            };
        }
    }
}
