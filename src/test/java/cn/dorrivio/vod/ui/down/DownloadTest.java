package cn.dorrivio.vod.ui.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.m3u8.M3u8ItemBinder;
import cn.dorrivio.vod.Backend;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.DeleteVideoEvent;
import cn.dorrivio.vod.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String PLAY = "http://www.media.example/play/";
    private final VideoDownloadManager manager = VideoDownloadManager.getInstance();
    private final List<DeleteVideoEvent> deleted = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        manager.mDownloadReplace.put("www.media.example/play/", "www.media.example/media/");
    }

    @Subscribe
    public void onEvent(DeleteVideoEvent event) {
        deleted.add(event);
    }

    private List<VideoTaskItem> tasks() {
        List<VideoTaskItem> found = new ArrayList<>();
        manager.fetchDownloadItems(items -> found.addAll(items));
        Backend.waitFor("task list", () -> !found.isEmpty());
        return found;
    }

    private VideoTaskItem task(String url) {
        for (VideoTaskItem item : tasks()) if (item.getUrl().equals(url)) return item;
        throw new AssertionError("no task " + url);
    }

    private VideoTaskItem download(String name, String film) {
        manager.startDownload(PLAY + name, film + " " + name, "http://www.media.example/pic/1.png", film);
        VideoTaskItem item = task(PLAY + name);
        Backend.waitFor("downloaded " + name, item::isCompleted);
        return item;
    }

    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(R.id.down_list);
        Backend.laidOut(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void inProgressListPausesResumesAndDeletes() {
        manager.startDownload(PLAY + "clip-l.mp4?rate=65536", "slow", null, "Film");
        VideoTaskItem item = task(PLAY + "clip-l.mp4?rate=65536");
        DownloadingActivity activity = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
        Backend.waitFor("downloading", () -> list(activity).getAdapter().getItemCount() == 1 && item.getTaskState() == 3);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals("全部暂停", activity.statusText.getText().toString());

        activity.editButton.performClick();
        list(activity);
        activity.editButton.performClick();
        row(list(activity), 0).findViewById(R.id.action_view).performClick();
        assertFalse("a tap outside edit mode selects nothing", item.isSelect);
        Backend.waitFor("paused", () -> text(row(list(activity), 0), R.id.state_text).equals("已暂停"));
        long paused = item.getCurTs();
        row(list(activity), 0).findViewById(R.id.action_view).performClick();
        Backend.waitFor("resumed", () -> item.getTaskState() == 3 && item.getCurTs() > paused);

        activity.batchLayout.performClick();
        Backend.waitFor("all paused", () -> item.getTaskState() == 7);
        assertEquals("全部开始", activity.statusText.getText().toString());

        activity.editButton.performClick();
        activity.deleteButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        activity.selectAllButton.performClick();
        assertEquals("删除所选(1)", activity.deleteButton.getText().toString());
        activity.deleteButton.performClick();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertFalse(new File(item.getFilePath() + ".part").exists());
    }

    @Test
    public void finishedTaskLeavesTheInProgressListAndLongPressDeletes() {
        manager.startDownload(PLAY + "clip-m.mp4?rate=131072", "m", null, "Film");
        manager.startDownload(PLAY + "clip-l.mp4?rate=65536", "l", null, "Film");
        DownloadingActivity activity = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
        Backend.waitFor("both listed", () -> list(activity).getAdapter().getItemCount() == 2);
        Backend.waitFor("the shorter one finished and left", () -> list(activity).getAdapter().getItemCount() == 1);
        VideoTaskItem left = task(PLAY + "clip-l.mp4?rate=65536");
        row(list(activity), 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertFalse(tasks().contains(left));
    }

    @Test
    public void finishedListPlaysEditsAndDeletes() {
        VideoTaskItem small = download("clip-s.mp4", "Film A");
        VideoTaskItem medium = download("clip-m.mp4", "Film A");
        assertEquals(98304, new File(small.getFilePath()).length());
        EventBus.getDefault().register(this);
        ArrayList<VideoTaskItem> items = new ArrayList<>(List.of(small, medium));
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DownloadDoneActivity.start(host, items, "Film A");
        Intent intent = shadowOf(host).getNextStartedActivity();
        DownloadDoneActivity activity = Robolectric.buildActivity(DownloadDoneActivity.class, intent).setup().get();
        assertEquals("Film A", activity.titleView.getText().toString());
        assertEquals("Film A clip-s.mp4", text(row(list(activity), 0), R.id.name_text));

        activity.editButton.performClick();
        list(activity);
        activity.editButton.performClick();
        row(list(activity), 0).performClick();
        assertFalse("a tap outside edit mode selects nothing", ((app.download.list.TaskCoverAdapter) list(activity).getAdapter()).getItems().get(0).isSelect);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.dorrivio.vod.ui.play.StorePlayActivity", play.getComponent().getClassName());
        assertEquals(small.getFilePath(), play.getStringExtra("play_url"));
        cn.dorrivio.vod.ui.play.StorePlayActivity player = Robolectric.buildActivity(cn.dorrivio.vod.ui.play.StorePlayActivity.class, play).setup().get();
        assertEquals("Film A clip-s.mp4", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());

        new File(medium.getFilePath()).delete();
        row(list(activity), 1).performClick();
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        activity.removeItem(new VideoTaskItem("http://elsewhere/x.mp4", "x", null, "x"));
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertTrue(deleted.isEmpty());

        activity.editButton.performClick();
        row(list(activity), 1).performClick();
        assertEquals("删除所选(1)", activity.deleteButton.getText().toString());
        activity.deleteButton.performClick();
        assertEquals(1, list(activity).getAdapter().getItemCount());
        row(list(activity), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(2, deleted.size());
        assertFalse(new File(small.getFilePath()).exists());
        EventBus.getDefault().unregister(this);

        DownloadDoneActivity empty = Robolectric.buildActivity(DownloadDoneActivity.class).setup().get();
        empty.editButton.performClick();
        assertEquals(View.VISIBLE, empty.editLayout.getVisibility());
    }

    @Test
    public void overviewGroupsByFilmAndOpensAGroup() {
        download("clip-s.mp4", "Film A");
        download("clip-m.mp4", "Film B");
        manager.startDownload(PLAY + "clip-l.mp4?rate=32768", "slow", null, "Film C");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showTab(1);
        RecyclerView overview = main.findViewById(R.id.rv_download);
        Backend.waitFor("overview", () -> overview.getAdapter().getItemCount() == 4);
        Backend.laidOut(overview);
        assertEquals("slow", text(row(overview, 0), R.id.title_text));
        assertEquals("已下载", text(row(overview, 1), R.id.title_text));
        assertEquals("Film A", text(row(overview, 2), R.id.title_text));
        assertEquals("0M", text(row(overview, 2), R.id.info_text));
        overview.layout(0, 0, 1080, 100);
        app.download.list.DownloadListAdapter groups = (app.download.list.DownloadListAdapter) overview.getAdapter();
        List<cn.dorrivio.vod.bean.MyDownloadBean> rows = groups.getItems();
        groups.setItems(rows.subList(0, 1));
        overview.scrollBy(0, 10000);
        groups.setItems(rows);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Backend.laidOut(overview);
        row(overview, 3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadDoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Film B", intent.getStringExtra("title"));
        assertEquals(1, intent.getParcelableArrayListExtra("list").size());
        row(overview, 0).performClick();
        assertEquals(DownloadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AllDownloadActivity all = Robolectric.buildActivity(AllDownloadActivity.class).setup().get();
        Backend.waitFor("pages", () -> all.getTaskList().size() == 2 && all.getDownloadingList().size() == 1);
        assertEquals(1, list(all).getAdapter().getItemCount());
        manager.deleteVideoTask(PLAY + "clip-l.mp4?rate=32768", true);
    }

    @Test
    public void aPausedTaskResumesWhereItStoppedAndCompletes() throws Exception {
        String url = PLAY + "clip-m.mp4?rate=131072";
        manager.startDownload(url, "m", null, "Film");
        VideoTaskItem item = task(url);
        Backend.waitFor("some bytes", () -> item.getCurTs() > 20000);
        manager.pauseDownloadTask(url);
        assertEquals(7, item.getTaskState());
        long part = new File(item.getFilePath() + ".part").length();
        assertTrue(part > 0 && part < 262144);
        manager.resumeDownload(url, item.header);
        Backend.waitFor("completed", item::isCompleted);
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(item.getFilePath()).toPath());
        assertEquals(262144, bytes.length);
        for (int at : new int[]{0, (int) part - 1, (int) part, 262143}) {
            assertEquals((byte) (at * 31 + "clip-m.mp4".hashCode()), bytes[at]);
        }
    }

    @Test
    public void withoutTheReplacementTheDownloadFailsAndLabelsFollowStates() {
        // no replacement maps this url to a media file, which the server serves only under /media/
        String url = "http://www.media.example/dl/clip-s.mp4";
        manager.startDownload(url, "s", null, "Film");
        VideoTaskItem item = task(url);
        Backend.waitFor("error", () -> item.getTaskState() == 6);

        MultiTypeAdapter adapter = new MultiTypeAdapter(List.of(item));
        adapter.register(VideoTaskItem.class, new M3u8ItemBinder());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("s", text(holder.itemView, R.id.m3u8_title));
        assertEquals("下载错误", text(holder.itemView, R.id.state_tv));
        assertEquals("下载", text(holder.itemView, R.id.item_control));

        app.download.list.TaskProgressAdapter progress = new app.download.list.TaskProgressAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(item)), null);
        RecyclerView.ViewHolder row = progress.createViewHolder(parent, 0);
        int[] states = {-1, 1, 2, 6, 7, 9, 0};
        String[] labels = {"排队中", "准备中", "等待下载", "下载错误", "已暂停", "存储中", "未下载"};
        for (int i = 0; i < states.length; i++) {
            item.mTaskState = states[i];
            progress.bindViewHolder(row, 0);
            assertEquals(labels[i], text(row.itemView, R.id.state_text));
        }
    }
}
