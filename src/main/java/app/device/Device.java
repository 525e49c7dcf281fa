package app.device;

/** A UPnP device the player can connect to. */
public class Device {
    protected final org.jupnp.model.meta.Device<?, ?, ?> upnpDevice;

    public Device(org.jupnp.model.meta.Device<?, ?, ?> upnpDevice) {
        this.upnpDevice = upnpDevice;
    }

    public org.jupnp.model.meta.Device<?, ?, ?> getUpnpDevice() {
        return upnpDevice;
    }
}
