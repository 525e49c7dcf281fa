/*
 * Builds jUPnP AVTransport action callbacks and the AVTransport event subscription for one
 * renderer service. Each factory method returns an unexecuted callback that the caller passes to a
 * ControlPoint's execute, as PlaybackMonitor does for GetPositionInfo. When the device answers,
 * the overridden failure, success or received method hands the outcome to the inherited
 * CallbackDispatcher, which calls the given ActionListener on the main thread. Success results
 * carry what each action knows: nothing for play, pause and stop, the requested time for seek, the
 * URI and metadata for setting the URI, and the parsed info object for the three Get actions.
 */
package app.player.action;

import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.avtransport.callback.GetMediaInfo;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportInfo;

import app.player.PlayerListener;
import app.player.subscription.AvTransportSubscription;
import app.player.subscription.SubscriptionListener;
import app.util.TimeFormatter;

/**
 * Each method's ActionListener is later called from a Runnable without a null check, so it must
 * not be null.
 */
public interface AvTransportActionFactory {
    SubscriptionCallback subscribe(PlayerListener listener,
                            SubscriptionListener subscriptionListener);

    Play play(ActionListener listener);

    Pause pause(ActionListener listener);

    Seek seek(ActionListener listener, long timeMs);

    SetAVTransportURI setAvTransportUri(ActionListener listener,
                                        String uri, String uriMetaData);

    GetMediaInfo getMediaInfo(ActionListener listener);

    GetTransportInfo getTransportInfo(ActionListener listener);

    GetPositionInfo getPositionInfo(ActionListener listener);

    Stop stop(ActionListener listener);

    /**
     * Extends CallbackDispatcher so every anonymous jUPnP callback below can forward its outcome
     * through the inherited dispatchFailure and dispatchSuccess.
     */
    class AvTransportActionFactoryImpl extends CallbackDispatcher implements AvTransportActionFactory {
        /**
         * Fixed at construction; every action and the subscription target this one service.
         */
        private final Service service;

        public AvTransportActionFactoryImpl(Service service) {
            this.service = service;
        }

        @Override
        public SubscriptionCallback subscribe(PlayerListener listener,
                                              SubscriptionListener subscriptionListener) {
            // Returns the subscription unexecuted; events go to the PlayerListener and lifecycle
            // changes go to the SubscriptionListener.
            return new AvTransportSubscription(service, listener,subscriptionListener);
        }

        @Override
        public Play play(final ActionListener listener) {
            return new Play(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    // dispatchFailure also logs the action name, response and message before it
                    // calls the listener; every failure override below takes this path.
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Play has no result, so onSuccess receives an empty results array.
                    dispatchSuccess(listener, invocation);
                }
            };
        }

        @Override
        public Pause pause(final ActionListener listener) {
            return new Pause(service) {
                @Override
                public void failure(ActionInvocation invocation,
                                    UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    dispatchSuccess(listener, invocation);
                }
            };
        }

        @Override
        public Seek seek(final ActionListener listener, final long timeMs) {
            // TimeFormatter turns the millisecond position into the target string that is handed
            // to Seek.
            return new Seek(service, TimeFormatter.format(timeMs)) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // Success echoes the requested timeMs rather than a position read from the
                    // device.
                    dispatchSuccess(listener, invocation, timeMs);
                }
            };
        }

        @Override
        public SetAVTransportURI setAvTransportUri(final ActionListener listener,
                                                   final String uri, final String uriMetaData) {
            return new SetAVTransportURI(service, uri, uriMetaData) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    // The listener's results hold uri and then uriMetaData, in that order.
                    dispatchSuccess(listener, invocation, uri, uriMetaData);
                }
            };
        }

        @Override
        public GetMediaInfo getMediaInfo(final ActionListener listener) {
            return new GetMediaInfo(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void received(ActionInvocation actionInvocation, MediaInfo mediaInfo) {
                    // Get actions override received instead of success, and the parsed MediaInfo
                    // becomes the first result.
                    dispatchSuccess(listener, actionInvocation, mediaInfo);
                }
            };
        }

        @Override
        public GetTransportInfo getTransportInfo(final ActionListener listener) {
            // Only this factory method catches a NullPointerException thrown while building the
            // callback and returns null in its place, so its caller must check for null before
            // executing it.
            try {
                return new GetTransportInfo(service) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                        dispatchFailure(listener, invocation, response, defaultMessage);
                    }

                    @Override
                    public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
                        dispatchSuccess(listener, actionInvocation, transportInfo);
                    }
                };
            } catch (NullPointerException e) {
                return null;
            }
        }

        @Override
        public GetPositionInfo getPositionInfo(final ActionListener listener) {
            return new GetPositionInfo(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
                    // PlaybackMonitor reads this PositionInfo as results[0].
                    dispatchSuccess(listener, actionInvocation, positionInfo);
                }
            };
        }

        @Override
        public Stop stop(final ActionListener listener) {
            // Like Play and Pause, Stop reports no value on success.
            return new Stop(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
                    dispatchFailure(listener, invocation, response, defaultMessage);
                }

                @Override
                public void success(ActionInvocation invocation) {
                    dispatchSuccess(listener, invocation);
                }
            };
        }
    }
}
