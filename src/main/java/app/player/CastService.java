package app.player;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.transport.Router;
import org.jupnp.transport.RouterImpl;

/**
 * The app's UPnP service, started on first use. With the setting -Dcast.network=off it keeps off the
 * network (no SSDP, no HTTP server): only the devices added to its registry on this machine are found.
 */
public final class CastService {
    private static UpnpService upnpService;

    public static synchronized UpnpService get() {
        if (upnpService == null) {
            final boolean network = !"off".equals(System.getProperty("cast.network"));
            upnpService = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(0, 0, false) {
            }) {
                @Override
                protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
                    if (network) return super.createRouter(protocolFactory, registry);
                    return new RouterImpl(getConfiguration(), protocolFactory) {
                        @Override
                        public boolean enable() {
                            return false;
                        }
                    };
                }
            };
            upnpService.startup();
        }
        return upnpService;
    }
}
