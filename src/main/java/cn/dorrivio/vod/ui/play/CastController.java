/*
 * Drives casting through a CastPlayer that reports back to this object as its listener. On
 * connecting, it pauses the local video, plays the fragment's current url on the renderer, and
 * reads the renderer's volume and mute state. Later state, position and volume callbacks refresh
 * the cast bar. Each button and slider goes through act, which runs its action only while the
 * player reports a connection.
 */
package cn.dorrivio.vod.ui.play;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportInfo;

import java.util.function.Consumer;

import app.device.list.DeviceListAdapter;
import app.player.CastPlayer;
import app.player.CastService;
import app.player.EmptyPlayerListener;
import app.player.action.ActionListener;
import app.player.action.RenderingActionFactory;
import cn.dorrivio.vod.R;
import dlna.cast.lib.core.DeviceDiscovery;
import dlna.cast.lib.core.entity.Device;

/**
 * Casting from the player screen: the cast button lists the renderers; checking one connects to it
 * and plays the current url there; the cast bar controls it and shows its state, position and volume.
 */
class CastController extends EmptyPlayerListener {
    /**
     * Labels indexed by the state number that onStateChanged receives, from 0 to 6.
     */
    private static final String[] STATES = {"空闲", "播放中", "已暂停", "已停止", "切换中", "缓冲中", "出错"};
    private final NormalPlayerFragment fragment;
    private final View root;
    final CastPlayer player = new CastPlayer(CastService.get().getControlPoint(), this);
    /**
     * Set by onRenderingControl; the volume and mute buttons and readVolumeDb use it.
     */
    private RenderingActionFactory renderingControl;
    private Device connected;
    /**
     * muted, volume and db are the last values read from the renderer; together they make up the
     * volume label.
     */
    private boolean muted;
    private int volume;
    /**
     * Starts empty, so the label shows no dB part until the first reading arrives.
     */
    private String db = "";

    CastController(NormalPlayerFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
        root.findViewById(R.id.tv_cast).setOnClickListener(v -> showDevices());
        control(R.id.cast_play, player::start);
        control(R.id.cast_pause, player::pause);
        control(R.id.cast_stop, player::stop);
        // Each press steps the volume down or up by 10, and the action's result is ignored.
        control(R.id.cast_vol_down, () -> execute(renderingControl.adjustVolume(done(r -> { }), -10)));
        control(R.id.cast_vol_up, () -> execute(renderingControl.adjustVolume(done(r -> { }), 10)));
        // Asks for the opposite of the last known mute state, then records the state the renderer
        // answers with.
        control(R.id.cast_mute, () -> execute(renderingControl.setMute(done(this::showMute), !muted)));
        control(R.id.cast_disconnect, player::disconnect);
        // The seek bar counts seconds, so 90 becomes a seek to 90000 ms.
        onStop(R.id.cast_seek, progress -> player.seekTo(progress * 1000L));
        onStop(R.id.cast_volume, player::setVolume);
    }

    /** A control acts on the renderer only while one is connected. */
    private void control(int id, Runnable action) {
        root.findViewById(id).setOnClickListener(v -> act(action));
    }

    /**
     * Without a connection, the not-connected toast is posted to the UI thread instead.
     */
    private void act(Runnable action) {
        if (player.isConnected()) {
            action.run();
        } else {
            ThreadUtils.runOnUiThread(NotConnectedToast.INSTANCE);
        }
    }

    private void onStop(int id, Consumer<Integer> action) {
        ((SeekBar) root.findViewById(id)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires once when the user lets go of the slider, not on every step of the drag.
                act(() -> action.accept(seekBar.getProgress()));
            }
        });
    }

    private void execute(ActionCallback action) {
        CastService.get().getControlPoint().execute(action);
    }

    /**
     * Only onSuccess is overridden; it hands the action's result values to the consumer.
     */
    private static ActionListener done(Consumer<Object[]> success) {
        return new ActionListener() {
            @Override
            public void onSuccess(ActionInvocation invocation, Object... result) {
                success.accept(result);
            }
        };
    }

    private void readVolumeDb() {
        execute(renderingControl.getVolumeDb(done(r -> {
            // The first result is divided by 256, so a reading of -2560 shows as " (-10.0 dB)".
            db = String.format(java.util.Locale.US, " (%.1f dB)", (Integer) r[0] / 256f);
            showVolume();
        })));
    }

    private void text(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private void showMute(Object[] result) {
        muted = (Boolean) result[0];
        showVolume();
    }

    private void showVolume() {
        text(R.id.tv_cast_volume, (muted ? "静音 " : "音量 ") + volume + db);
    }

    private void showDevices() {
        Activity activity = fragment.requireActivity();
        Dialog dialog = new Dialog(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DeviceListAdapter adapter = new DeviceListAdapter(activity, (device, isChecked) -> {
            if (isChecked) {
                player.connect(device);
                dialog.dismiss();
            } else {
                player.disconnect();
            }
        });
        adapter.setSelectedDevice(connected);
        list.setAdapter(adapter);
        DeviceDiscovery discovery = new DeviceDiscovery(CastService.get(), adapter);
        discovery.start();
        dialog.setOnDismissListener(d -> discovery.stop());
        dialog.setContentView(list);
        dialog.show();
    }

    @Override
    public void onRenderingControl(RenderingActionFactory renderingControl) {
        this.renderingControl = renderingControl;
    }

    @Override
    public void onConnected(app.device.Device device) {
        connected = (Device) device;
        text(R.id.tv_cast_state, "已连接 " + connected.getName());
        ((android.widget.VideoView) root.findViewById(R.id.video_view)).pause();
        // With no current url, the connection is made but nothing is sent to play.
        if (fragment.currentUrl != null) player.play(fragment.currentUrl);
        // Reads the renderer's volume and mute state so the bar starts from the renderer's values.
        execute(renderingControl.getVolume(done(r -> onVolumeChanged((Integer) r[0]))));
        execute(renderingControl.getMute(done(this::showMute)));
    }

    @Override
    public void onTransportChanged(app.device.Device device, TransportInfo info, MediaInfo mediaInfo, int currentState) {
        onStateChanged(currentState);
    }

    @Override
    public void onStateChanged(int state) {
        if (connected != null) text(R.id.tv_cast_state, connected.getName() + " " + STATES[state]);
    }

    @Override
    public void onPositionChanged(PositionInfo positionInfo) {
        text(R.id.tv_cast_position, positionInfo.getRelTime() + "/" + positionInfo.getTrackDuration());
        SeekBar seek = root.findViewById(R.id.cast_seek);
        // Max and progress are both in whole seconds, which matches the seek handler that
        // multiplies by 1000.
        seek.setMax((int) positionInfo.getTrackDurationSeconds());
        seek.setProgress((int) positionInfo.getTrackElapsedSeconds());
    }

    @Override
    public void onVolumeChanged(int volume) {
        this.volume = volume;
        ((SeekBar) root.findViewById(R.id.cast_volume)).setProgress(volume);
        showVolume();
        // Each volume change also requests the dB reading, which redraws the label again when it
        // arrives.
        readVolumeDb();
    }

    @Override
    public void onDisconnected() {
        // Clearing connected makes later state updates leave the state label alone.
        connected = null;
        text(R.id.tv_cast_state, "未连接投屏设备");
        text(R.id.tv_cast_position, "");
        text(R.id.tv_cast_volume, "");
    }
}
