package app;

import org.jupnp.model.types.ServiceId;
import org.jupnp.model.types.UDAServiceId;

/** The UPnP services a renderer is controlled through. */
public final class ServiceIds {
    public static final ServiceId AV_TRANSPORT = new UDAServiceId("AVTransport");
    public static final ServiceId RENDERING_CONTROL = new UDAServiceId("RenderingControl");
}
