/*
 * Robolectric tests for casting from the player screen to renderers registered in CastService's
 * registry, and for the device list adapter, action listeners, PlaybackMonitor and TimeFormatter.
 * setUp calls Backend.renderer() before each test, and renderer() takes the first local device
 * from that registry. The long test drives the cast controls through the player fragment's views
 * and reads the results back from the state, position and volume texts. castDialogList() opens the
 * cast dialog and returns its device list.
 */
package cn.dorrivio.vod.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.device.list.DeviceListAdapter;
import app.player.CastService;
import app.player.EmptyPlayerListener;
import app.player.PlaybackMonitor;
import app.player.action.ActionListener;
import app.player.action.ServiceProvider;
import app.util.TimeFormatter;
import cn.dorrivio.vod.Backend;
import cn.dorrivio.vod.R;
import stub.renderer.RendererStandIn;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * Assigned only in castFromThePlayerScreen; text(), click() and castDialogList() use its view,
     * so they work only after that assignment.
     */
    private NormalPlayerFragment player;

    @Before
    public void setUp() throws Exception {
        Backend.renderer();
    }

    private Device renderer() {
        // Returns the first local device in registry iteration order and throws
        // NoSuchElementException if none is registered.
        return CastService.get().getRegistry().getLocalDevices().iterator().next();
    }

    private String text(int id) {
        return ((TextView) player.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        player.getView().findViewById(id).performClick();
    }

    /** Opens the cast dialog and returns its device list, laid out. */
    private RecyclerView castDialogList() {
        click(R.id.tv_cast);
        // The dialog's content view is expected to hold the device RecyclerView as its first
        // child. It is laid out so that rows have bound holders.
        return Backend.laidOut((RecyclerView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void castFromThePlayerScreen() throws Exception {
        Intent intent = new Intent().putExtra("vod_id", "3");
        player = (NormalPlayerFragment) Robolectric.buildActivity(NewPlayActivity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.player_container);
        // A non-null currentUrl marks local playback as started, before any device is connected.
        Backend.waitFor("playing here", () -> player.currentUrl != null);
        // Pausing with no device connected is expected to show one toast; idling the main looper
        // first lets any posted toast appear.
        click(R.id.cast_pause);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        RecyclerView devices = castDialogList();
        View row = devices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Living room", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        assertEquals("Dorrivio Renderer stand-in", ((TextView) row.findViewById(R.id.device_description)).getText().toString());
        // Clicking the row connects to that renderer. The state and position texts below then
        // report from it.
        row.performClick();

        Backend.waitFor("playing there", () -> text(R.id.tv_cast_state).equals("Living room 播放中"));
        // The position text reads elapsed/duration, here one second into a ten-minute item.
        Backend.waitFor("position", () -> text(R.id.tv_cast_position).startsWith("00:00:01/00:10:00"));
        click(R.id.cast_pause);
        Backend.waitFor("paused", () -> text(R.id.tv_cast_state).equals("Living room 已暂停"));
        SeekBar seek = player.getView().findViewById(R.id.cast_seek);
        seek.setProgress(120);
        // setProgress does not call onStopTrackingTouch, so the listener is invoked by hand, as at
        // the end of a drag. A progress of 120 expects 00:02:00, so progress is in seconds.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Backend.waitFor("seeked", () -> text(R.id.tv_cast_position).startsWith("00:02:00"));
        click(R.id.cast_play);
        Backend.waitFor("playing again", () -> text(R.id.tv_cast_state).equals("Living room 播放中"));

        click(R.id.cast_vol_up);
        // The dB figures in this test (60 gives -4.4, 50 gives -6.0, 20 gives -14.0) match
        // 20·log10(volume/100), rounded to one decimal.
        Backend.waitFor("louder", () -> text(R.id.tv_cast_volume).equals("音量 60 (-4.4 dB)"));
        click(R.id.cast_mute);
        // Muting keeps the level shown, 60, and only changes the label.
        Backend.waitFor("muted", () -> text(R.id.tv_cast_volume).startsWith("静音 60"));
        SeekBar volume = player.getView().findViewById(R.id.cast_volume);
        volume.setProgress(20);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Setting the volume while muted changes the level but leaves the mute label in place.
        Backend.waitFor("volume set", () -> text(R.id.tv_cast_volume).equals("静音 20 (-14.0 dB)"));
        click(R.id.cast_stop);
        Backend.waitFor("stopped", () -> text(R.id.tv_cast_state).equals("Living room 已停止"));

        // from the muted renderer to an unmuted one, where another episode plays
        LocalDevice bedroom = RendererStandIn.create("Bedroom");
        // The second renderer is added to the same registry, so the next dialog lists both
        // devices.
        CastService.get().getRegistry().addDevice(bedroom);
        RecyclerView list = castDialogList();
        // Rows are matched by name because this test does not rely on their order in the list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View device = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) device.findViewById(R.id.device_name)).getText().toString().equals("Bedroom")) device.performClick();
        }
        // The new renderer starts unmuted at 50, so the mute state does not carry over from Living
        // room.
        Backend.waitFor("not muted there", () -> text(R.id.tv_cast_volume).equals("音量 50 (-6.0 dB)"));
        click(R.id.cast_mute);
        Backend.waitFor("muted there", () -> text(R.id.tv_cast_volume).equals("静音 50 (-6.0 dB)"));
        // Keeps the local URL so the test can check that choosing an episode while casting does
        // not change local playback.
        String phone = player.currentUrl;
        Backend.laidOut((RecyclerView) player.getView().findViewById(R.id.rv_episodes)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlRoot).performClick();
        // Reads the renderer's transport implementation directly, so the URI it was sent can be
        // checked without going through the app.
        RendererStandIn.Transport transport = (RendererStandIn.Transport) bedroom.getServices()[0].getManager().getImplementation();
        Backend.waitFor("episode 2 there", () -> transport.getMediaInfo(null).getCurrentURI().endsWith("/3-2.mp4"));
        assertEquals(phone, ReflectionHelpers.getField(player.getView().findViewById(R.id.video_view), "mUri").toString());
        click(R.id.cast_disconnect);
        // Disconnecting resets the state text and empties the volume text at once, with no wait.
        assertEquals("未连接投屏设备", text(R.id.tv_cast_state));
        assertEquals("", text(R.id.tv_cast_volume));
    }

    @Test
    public void deviceListKeepsItsSelectionAndIgnoresUnknownDevices() throws Exception {
        // Collects every device the adapter reports through its checked callback, in call order.
        List<dlna.cast.lib.core.entity.Device> checked = new ArrayList<>();
        DeviceListAdapter adapter = new DeviceListAdapter(Robolectric.buildActivity(android.app.Activity.class).get(),
                (device, isChecked) -> checked.add(device));
        dlna.cast.lib.core.entity.Device found = new dlna.cast.lib.core.entity.Device(renderer());
        adapter.addOrUpdateDevice(found);
        adapter.setSelectedDevice(found);
        // A new LocalDevice with the same name as the first one. The count of 1 below shows it
        // updated the entry rather than adding a row.
        LocalDevice again = RendererStandIn.create("Living room");
        adapter.addOrUpdateDevice(new dlna.cast.lib.core.entity.Device(again));
        Device other = stub.renderer.RendererStandIn.create("Kitchen");
        // Removing a device the adapter never held leaves the list unchanged.
        adapter.removeDevice(new dlna.cast.lib.core.entity.Device(other));
        assertEquals(1, adapter.getItemCount());
        RecyclerView list = new RecyclerView(Robolectric.buildActivity(android.app.Activity.class).get());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        Backend.laidOut(list);
        CheckBox box = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_selector);
        assertTrue(box.isChecked());
        // Binding the selected row checks its box without calling the callback; only the click
        // below reports.
        assertTrue("binding reports nothing", checked.isEmpty());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click reports the LocalDevice from the update, not the one first added.
        assertSame("the update is kept", again, checked.get(0).getDevice());

        // An add from another thread must not change the list until the main looper runs, so the
        // count stays 1 after join and reaches 2 only after idle.
        Thread discovery = new Thread(() -> adapter.addOrUpdateDevice(new dlna.cast.lib.core.entity.Device(other)));
        discovery.start();
        discovery.join();
        assertEquals("the list changes on the main thread only", 1, adapter.getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void actionsFailAndMonitorStops() {
        ServiceProvider services = new ServiceProvider.ServiceProviderImpl(new app.device.Device(renderer()));
        String[] failure = new String[1];
        // A seek to 11 × 60 × 1000 = 660000 ms lies past the ten-minute item seen in the long
        // test. The renderer is expected to refuse it, which fills failure[0].
        CastService.get().getControlPoint().execute(services.getAvTransport().seek(new ActionListener() {
            @Override
            public void onFailure(ActionInvocation invocation, UpnpResponse response, String message) {
                failure[0] = message;
            }
        }, 11 * 60 * 1000));
        Backend.waitFor("failure", () -> failure[0] != null);

        List<Integer> states = new ArrayList<>();
        PlaybackMonitor monitor = new PlaybackMonitor(CastService.get().getControlPoint(), services, new EmptyPlayerListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }
        });
        // The monitor's first state callback marks it as subscribed.
        monitor.start();
        Backend.waitFor("subscribed", () -> !states.isEmpty());
        monitor.stop();
        // A second stop must be harmless and leave the monitor not running.
        monitor.stop();
        assertFalse(monitor.isRunning());
        states.clear();
        CastService.get().getControlPoint().execute(services.getAvTransport().stop(new ActionListener() { }));
        // The condition sleeps 50 ms and then holds, giving the renderer time to report the stop
        // if the stopped monitor were still listening.
        Backend.waitFor("a while", () -> { try { Thread.sleep(50); } catch (InterruptedException e) { } return true; });
        assertTrue(states.isEmpty());

        // 3723000 ms is 1 h 2 min 3 s. 999 ms, under a second, shows as "0:00:00", so the
        // remainder is dropped rather than rounded.
        assertEquals("1:02:03", TimeFormatter.format(3723000));
        assertEquals("0:00:00", TimeFormatter.format(999));
    }
}
