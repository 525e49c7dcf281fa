/*
 * Holds the AVTransport and RenderingControl action factories for one device, so callers such as
 * PlaybackMonitor reach both services through one object.
 */
package app.player.action;

import app.ServiceIds;
import app.device.Device;

public interface ServiceProvider {
    AvTransportActionFactory getAvTransport();

    RenderingActionFactory getRenderingControl();

    class ServiceProviderImpl implements ServiceProvider {
        private AvTransportActionFactory avTransport;

        private RenderingActionFactory renderingControl;

        /**
         * Both factories are built once here, from services looked up by their ServiceIds on the
         * device's jUPnP device, and the getters return those same instances.
         */
        public ServiceProviderImpl(Device device) {
            this.avTransport = new AvTransportActionFactory.AvTransportActionFactoryImpl(
                    device.getUpnpDevice().findService(ServiceIds.AV_TRANSPORT));

            this.renderingControl = new RenderingActionFactory.RenderingActionFactoryImpl(
                    device.getUpnpDevice().findService(ServiceIds.RENDERING_CONTROL));
        }

        @Override
        public AvTransportActionFactory getAvTransport() {
            return avTransport;
        }

        @Override
        public RenderingActionFactory getRenderingControl() {
            return renderingControl;
        }
    }
}
