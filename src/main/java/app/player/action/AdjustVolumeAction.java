/*
 * Builds the SetRelativeVolume invocation on the given RenderingControl service; a subclass
 * supplies the success and failure handling that ActionCallback leaves to it.
 */
package app.player.action;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.meta.Service;

/** Changes the renderer's volume by diff (RenderingControl's SetRelativeVolume). */
public abstract class AdjustVolumeAction extends ActionCallback {
    @SuppressWarnings("unchecked")
    public AdjustVolumeAction(Service service, int diff) {
        super(new ActionInvocation(service.getAction("SetRelativeVolume")));
        // Instance 0 and the Master channel address the renderer's main output.
        getActionInvocation().setInput("InstanceID", new org.jupnp.model.types.UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
        getActionInvocation().setInput("Adjustment", diff);
    }
}
