package app.player.action;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

/**
 * Both outcomes default to no-ops, so a caller overrides only the one it needs.
 */
public abstract class ActionListener {
    public void onFailure(ActionInvocation invocation, UpnpResponse response, String message) {

    }

    /* Result */
    public void onSuccess(ActionInvocation invocation, Object ... result) {

    }
}
