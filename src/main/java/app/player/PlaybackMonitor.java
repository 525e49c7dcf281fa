/*
 * Follows a media renderer's playback and reports it to a PlayerListener. The constructor
 * subscribes to the AVTransport and RenderingControl services obtained from the ServiceProvider,
 * and both send events to the same listener, while one shared SubscriptionListener keeps the
 * subscribed flag current. start() schedules polling, and each poll executes a GetPositionInfo
 * action whose result goes to the listener's onPositionChanged on the main thread. stop() ends
 * both subscriptions and the polling. Subscriptions are created only in the constructor, so a
 * stopped monitor polls again after start() but does not resubscribe.
 */
package app.player;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.controlpoint.SubscriptionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.gena.CancelReason;
import org.jupnp.model.gena.GENASubscription;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.model.PositionInfo;

import app.player.action.ActionListener;
import app.player.action.ServiceProvider;
import app.player.subscription.SubscriptionListener;

/**
 * Subscribe to AVTransport and RenderingControl, loop position request
 */
public class PlaybackMonitor extends PollingMonitor {

    /**
     * Passed as both timing arguments to schedulePolling in start().
     */
    private static final int POSITION_POLL_INTERVAL_MS = 500;

    /**
     * Shared by both subscriptions: either one being established sets it, and either one failing
     * or ending clears it, even while the other is still active.
     */
    private boolean subscribed = false;

    private ControlPoint controlPoint;
    private ServiceProvider serviceProvider;

    private PlayerListener listener;
    private SubscriptionCallback avTransportSubscription;
    private SubscriptionCallback renderingControlSubscription;

    private SubscriptionListener subscriptionListener = new SubscriptionListener() {
        @Override
        public void onFailed(GENASubscription subscription, UpnpResponse pResponse, Exception pException, String pDefaultMsg) {
            subscribed = false;
        }

        @Override
        public void onEstablished(GENASubscription subscription) {
            subscribed = true;
        }

        @Override
        public void onEnded(GENASubscription subscription, CancelReason pReason, UpnpResponse pResponse) {
            subscribed = false;
        }
    };

    public PlaybackMonitor(ControlPoint controlPoint,
                      ServiceProvider serviceProvider,
                      PlayerListener listener) {
        this.controlPoint = controlPoint;
        this.serviceProvider = serviceProvider;
        this.listener = listener;

        avTransportSubscription = this.serviceProvider.getAvTransport()
                .subscribe(this.listener, this.subscriptionListener);

        // A null subscription from either factory is neither executed here nor ended later in
        // stop().
        if (avTransportSubscription != null) {
            this.controlPoint.execute(avTransportSubscription);
        }

        renderingControlSubscription = this.serviceProvider.getRenderingControl()
                .subscribe(this.listener, this.subscriptionListener);

        if (renderingControlSubscription != null) {
            this.controlPoint.execute(renderingControlSubscription);
        }
    }

    /* Request position when polling */
    private void requestPosition(final int pollCount) {
        // controlPoint is assigned only in the constructor, so this guard skips polling only when
        // the constructor was given null.
        if (controlPoint != null) {
            GetPositionInfo getPositionInfo = serviceProvider.getAvTransport()
                    .getPositionInfo(new ActionListener() {
                        @Override
                        public void onSuccess(ActionInvocation invocation, Object... results) {
                            // The factory's received() dispatches the PositionInfo as the only
                            // result, so index 0 holds it.
                            final PositionInfo positionInfo = (PositionInfo) results[0];

                            // Logs only on poll counts divisible by ten, such as 0, 10 and 20. At
                            // 500 ms per poll that is about once every five seconds.
                            if (pollCount % 10 == 0) {
                                logger.info(positionInfo.toString());
                            }

                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPositionChanged(positionInfo);
                                }
                            });

                            if (!subscribed) {

                            }
                        }
                    });
            controlPoint.execute(getPositionInfo);
        }
    }

    /* Implement PollingMonitor */

    @Override
    public void pollPosition(int pollCount) {
        requestPosition(pollCount);
    }

    @Override
    public void start() {
        stopPolling();

        schedulePolling(POSITION_POLL_INTERVAL_MS, POSITION_POLL_INTERVAL_MS);
    }

    @Override
    public void stop() {
        // Ending and then clearing each reference lets a repeated stop() skip subscriptions that
        // have already ended.
        if (avTransportSubscription != null) {
            avTransportSubscription.end();
            avTransportSubscription = null;
        }

        if (renderingControlSubscription != null) {
            renderingControlSubscription.end();
            renderingControlSubscription = null;
        }

        stopPolling();
    }
}
