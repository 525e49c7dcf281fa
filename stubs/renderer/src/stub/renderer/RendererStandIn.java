/*
 * Stand-in for a DLNA renderer (a device): a MediaRenderer on this machine, added to the registry of the
 * app's UPnP service, where discovery finds it. Its AVTransport keeps the current URI and metadata and
 * plays, pauses, stops and seeks, its position advancing while it plays; its RenderingControl keeps the
 * volume and mute, with the volume in dB and a relative volume change (SetRelativeVolume). Both send
 * their changes as LastChange events, four times a second at most, as renderers do.
 */
package stub.renderer;

import org.jupnp.UpnpService;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpInputArgument;
import org.jupnp.binding.annotations.UpnpOutputArgument;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.lastchange.LastChangeDelegator;
import org.jupnp.support.lastchange.LastChangeParser;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.model.VolumeDBRange;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.lastchange.ChannelMute;
import org.jupnp.support.renderingcontrol.lastchange.ChannelVolume;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlVariable;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Answers AVTransport and RenderingControl calls from its own fields and never fetches the URI it
 * is given, unlike a real renderer, which loads and plays that media; Play only starts a clock
 * that runs over the fixed ten-minute DURATION_MS.
 */
public final class RendererStandIn {
    static final long DURATION_MS = 10 * 60 * 1000;

    /** Adds a renderer named name to the UPnP service's registry. */
    public static void addTo(UpnpService upnpService, String name) throws Exception {
        upnpService.getRegistry().addDevice(create(name));
    }

    /** A renderer named name. */
    public static LocalDevice create(String name) throws Exception {
        LocalService<Transport> transport = bind(Transport.class, new AVTransportLastChangeParser(), Transport::new);
        LocalService<Volume> volume = bind(Volume.class, new RenderingControlLastChangeParser(), Volume::new);
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "renderer-events");
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(() -> {
            ((LastChangeAwareServiceManager<?>) transport.getManager()).fireLastChange();
            ((LastChangeAwareServiceManager<?>) volume.getManager()).fireLastChange();
        }, 250, 250, TimeUnit.MILLISECONDS);
        LocalDevice device = new LocalDevice(new DeviceIdentity(new UDN(java.util.UUID.nameUUIDFromBytes(name.getBytes()).toString())),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(name, new ManufacturerDetails("Dorrivio"), new ModelDetails("Renderer stand-in")),
                new LocalService[]{transport, volume});
        return device;
    }

    @SuppressWarnings("unchecked")
    private static <T extends LastChangeDelegator> LocalService<T> bind(Class<T> type, LastChangeParser parser, Supplier<T> create) {
        LocalService<T> service = new AnnotationLocalServiceBinder().read(type);
        service.setManager(new LastChangeAwareServiceManager<T>(service, parser) {
            @Override
            protected T createServiceInstance() {
                return create.get();
            }
        });
        return service;
    }

    public static class Transport extends AbstractAVTransportService {
        private String uri = "";
        private String metadata = "";
        private TransportState state = TransportState.NO_MEDIA_PRESENT;
        private long positionMs;
        private long startedAt;

        Transport() {
            super(new LastChange(new AVTransportLastChangeParser()));
        }

        private synchronized long position() {
            // Once the clock reaches DURATION_MS, the position stays at 10:00 and the state stays
            // PLAYING, whereas a real renderer leaves PLAYING when its media ends.
            return state == TransportState.PLAYING ? Math.min(DURATION_MS, positionMs + System.currentTimeMillis() - startedAt) : positionMs;
        }

        private synchronized void moveTo(TransportState newState) {
            positionMs = position();
            startedAt = System.currentTimeMillis();
            state = newState;
            getLastChange().setEventedValue(getDefaultInstanceID(), new AVTransportVariable.TransportState(state),
                    new AVTransportVariable.AVTransportURI(URI.create(uri)));
        }

        private static String time(long ms) {
            return ModelUtil.toTimeString(ms / 1000);
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes id, String currentURI, String currentURIMetaData) {
            uri = currentURI;
            metadata = currentURIMetaData == null ? "" : currentURIMetaData;
            positionMs = 0;
            moveTo(TransportState.STOPPED);
        }

        @Override
        public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            return new MediaInfo(uri, metadata, new UnsignedIntegerFourBytes(1), time(DURATION_MS), StorageMedium.NETWORK);
        }

        @Override
        public synchronized TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            return new TransportInfo(state);
        }

        @Override
        public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            String now = time(position());
            return new PositionInfo(1, time(DURATION_MS), metadata, uri, now, now, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
            if (uri.isEmpty()) throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE, "no media");
            moveTo(TransportState.PLAYING);
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes id) {
            moveTo(TransportState.PAUSED_PLAYBACK);
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes id) {
            moveTo(TransportState.STOPPED);
            positionMs = 0;
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes id, String unit, String target) throws AVTransportException {
            long ms;
            try {
                // The unit argument is ignored and every target is read as a time string, so a
                // TRACK_NR seek, which a real renderer takes as a track number, is read as a time
                // here or rejected as ILLEGAL_SEEK_TARGET.
                ms = ModelUtil.fromTimeString(target) * 1000;
            } catch (RuntimeException e) {
                ms = -1;
            }
            if (ms < 0 || ms > DURATION_MS) throw new AVTransportException(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, target);
            positionMs = ms;
            startedAt = System.currentTimeMillis();
        }

        @Override
        protected synchronized TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            return state == TransportState.PLAYING ? new TransportAction[]{TransportAction.Pause, TransportAction.Stop, TransportAction.Seek}
                    : new TransportAction[]{TransportAction.Play, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings(PlayMode.NORMAL);
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String nextURI, String nextURIMetaData) {
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) {
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String newRecordQualityMode) {
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }
    }

    public static class Volume extends AbstractAudioRenderingControl {
        private int volume = 50;
        private boolean mute;

        Volume() {
            super(new LastChange(new RenderingControlLastChangeParser()));
        }

        private void changed() {
            appendCurrentState(getLastChange(), getDefaultInstanceID());
        }

        /** Volume and mute (the library's own would event the volume in dB as a number without sign). */
        @Override
        public synchronized void appendCurrentState(LastChange lastChange, UnsignedIntegerFourBytes id) {
            lastChange.setEventedValue(id, new RenderingControlVariable.Volume(new ChannelVolume(Channel.Master, volume)),
                    new RenderingControlVariable.Mute(new ChannelMute(Channel.Master, mute)));
        }

        @Override
        public synchronized boolean getMute(UnsignedIntegerFourBytes id, String channel) {
            return mute;
        }

        @Override
        public synchronized void setMute(UnsignedIntegerFourBytes id, String channel, boolean desiredMute) {
            mute = desiredMute;
            changed();
        }

        @Override
        public synchronized UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes id, String channel) {
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public synchronized void setVolume(UnsignedIntegerFourBytes id, String channel, UnsignedIntegerTwoBytes desiredVolume) {
            volume = (int) Math.min(100, desiredVolume.getValue());
            changed();
        }

        /** The volume in 1/256 dB: 100 is 0 dB, each halving about -6 dB. */
        @Override
        public synchronized Integer getVolumeDB(UnsignedIntegerFourBytes id, String channel) {
            return volume == 0 ? -32768 : (int) Math.round(20 * Math.log10(volume / 100.0) * 256);
        }

        @Override
        public VolumeDBRange getVolumeDBRange(UnsignedIntegerFourBytes id, String channel) {
            return new VolumeDBRange(-32768, 0);
        }

        @UpnpAction(out = @UpnpOutputArgument(name = "NewVolume", stateVariable = "Volume"))
        public synchronized UnsignedIntegerTwoBytes setRelativeVolume(@UpnpInputArgument(name = "InstanceID") UnsignedIntegerFourBytes id,
                                                                      @UpnpInputArgument(name = "Channel") String channel,
                                                                      @UpnpInputArgument(name = "Adjustment", stateVariable = "VolumeDB") Integer adjustment) {
            volume = Math.max(0, Math.min(100, volume + adjustment));
            changed();
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[]{Channel.Master};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }
    }
}
