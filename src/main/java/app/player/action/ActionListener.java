/*
 * Receives the outcome of one UPnP action; both callbacks are empty by default, so subclasses
 * override only what they need.
 */
package app.player.action;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;

public abstract class ActionListener {
    public void onFailure(ActionInvocation invocation, UpnpResponse response, String message) {

    }

    /* Result */
    public void onSuccess(ActionInvocation invocation, Object ... result) {

    }
}
