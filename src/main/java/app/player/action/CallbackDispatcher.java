/*
 * Hands UPnP action outcomes to an ActionListener on the Android main thread and logs failures at
 * debug level first. Subclasses build jUPnP callbacks whose failure and success overrides call its
 * two dispatch methods.
 */
package app.player.action;

import android.os.Handler;
import android.os.Looper;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;

import app.util.Logger;

public abstract class CallbackDispatcher {
    private Logger logger = new Logger.LoggerBuilder(this);

    /**
     * Bound to the main looper, so posted runnables run on the main thread no matter which thread
     * created the dispatcher.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private void logAction(ActionInvocation invocation, UpnpResponse response, String defaultMessage) {
        logger.debug(String.format("[%s][%s][%s]", invocation.getAction().getName(), response, defaultMessage));
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the listener runs before dispatch returns; on any other thread it is
        // queued and runs afterwards.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public final void dispatchFailure(final ActionListener listener,
                                      final ActionInvocation invocation,
                                      final UpnpResponse response, final String defaultMessage) {
        logAction(invocation, response, defaultMessage);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(invocation, response, defaultMessage);
            }
        });
    }

    public final void dispatchSuccess(final ActionListener listener,
                                      final ActionInvocation invocation, final Object ... objects) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // objects is passed as is, so results keep the order the subclass gave them.
                listener.onSuccess(invocation, objects);
            }
        });
    }
}
