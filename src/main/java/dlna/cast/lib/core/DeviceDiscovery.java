package dlna.cast.lib.core;

import org.jupnp.UpnpService;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import java.util.ArrayList;

import app.ServiceIds;
import dlna.cast.lib.core.entity.Device;

/**
 * Finds the renderers (devices with an AVTransport service) known to a UPnP service, local and
 * remote, and tells its listener as they come, change and go.
 */
public class DeviceDiscovery extends DefaultRegistryListener {
    private final UpnpService upnpService;
    private final DeviceDiscoveryListener listener;

    public DeviceDiscovery(UpnpService upnpService, DeviceDiscoveryListener listener) {
        this.upnpService = upnpService;
        this.listener = listener;
    }

    /** Reports the renderers known now, then the ones that come and go, and asks the network for more. */
    public void start() {
        upnpService.getRegistry().addListener(this);
        for (org.jupnp.model.meta.Device<?, ?, ?> device : new ArrayList<>(upnpService.getRegistry().getDevices())) {
            deviceAdded(upnpService.getRegistry(), device);
        }
        upnpService.getControlPoint().search();
    }

    public void stop() {
        upnpService.getRegistry().removeListener(this);
    }

    @Override
    public void deviceAdded(Registry registry, org.jupnp.model.meta.Device device) {
        if (device.findService(ServiceIds.AV_TRANSPORT) != null) listener.addOrUpdateDevice(new Device(device));
    }

    @Override
    public void deviceRemoved(Registry registry, org.jupnp.model.meta.Device device) {
        listener.removeDevice(new Device(device));
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
        deviceAdded(registry, device);
    }

    public interface DeviceDiscoveryListener {
        void addOrUpdateDevice(Device device);

        void removeDevice(Device device);
    }
}
