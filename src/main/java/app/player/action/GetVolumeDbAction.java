/*
 * Builds a GetVolumeDB invocation for instance 0 and the Master channel; success unwraps the
 * CurrentVolume output and hands it to received as an int, leaving failure to the subclass.
 */
package app.player.action;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.meta.Service;

/** Reads the renderer's volume in dB (RenderingControl's GetVolumeDB). */
public abstract class GetVolumeDbAction extends ActionCallback {
    @SuppressWarnings("unchecked")
    public GetVolumeDbAction(Service service) {
        super(new ActionInvocation(service.getAction("GetVolumeDB")));
        getActionInvocation().setInput("InstanceID", new org.jupnp.model.types.UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
    }

    @Override
    public void success(ActionInvocation invocation) {
        // Any Number is narrowed with intValue, so a fractional value is truncated.
        received(invocation, ((Number) invocation.getOutput("CurrentVolume").getValue()).intValue());
    }

    public abstract void received(ActionInvocation invocation, int currentVolume);
}
