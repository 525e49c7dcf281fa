/*
 * Wraps a jupnp device for the renderer list, reading its id, name and description from the
 * device's identity and details.
 */
package dlna.cast.lib.core.entity;

import org.jupnp.model.meta.DeviceDetails;

/** A renderer as the device list shows it: its id, name and description. */
public class Device extends app.device.Device {
    public Device(org.jupnp.model.meta.Device<?, ?, ?> device) {
        super(device);
    }

    public String getId() {
        return upnpDevice.getIdentity().getUdn().getIdentifierString();
    }

    public String getName() {
        return upnpDevice.getDetails().getFriendlyName();
    }

    public String getDescription() {
        // Manufacturer and model name are joined by one space, so maker "Maker" and model "M1"
        // give "Maker M1".
        DeviceDetails details = upnpDevice.getDetails();
        return details.getManufacturerDetails().getManufacturer() + " " + details.getModelDetails().getModelName();
    }

    public org.jupnp.model.meta.Device<?, ?, ?> getDevice() {
        return upnpDevice;
    }
}
