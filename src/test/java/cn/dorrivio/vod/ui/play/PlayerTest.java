/*
 * Robolectric tests for NewPlayActivity and its NormalPlayerFragment: opening from search, loading
 * a film's detail, choosing sources and episodes, the parse step, downloads and failed detail
 * requests. setUp clears any Backend fault before each test. open() builds the activity for a
 * vod_id and keeps the controller and fragment that the helpers read. playing() reads the video
 * view's private mUri field by reflection to see what the local player was given, and reported()
 * looks for text in Backend's log file.
 */
package cn.dorrivio.vod.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.downloader.VideoDownloadManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.device.TimeUtils;
import cn.dorrivio.vod.Backend;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.seek.SeekActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Media URLs in these tests are this base plus vod id and episode number, such as 3-1.mp4 for
     * episode 1 of vod 3.
     */
    private static final String MEDIA = "http://www.media.example/media/";
    private ActivityController<NewPlayActivity> controller;
    private NormalPlayerFragment player;

    @Before
    public void setUp() {
        Backend.start().setFault(null);
    }

    /**
     * The id goes in as a string extra named vod_id. Both the controller and the fragment are
     * kept, for lifecycle calls and the helpers.
     */
    private NormalPlayerFragment open(int vodId) {
        Intent intent = new Intent().putExtra("vod_id", String.valueOf(vodId));
        controller = Robolectric.buildActivity(NewPlayActivity.class, intent).setup();
        player = (NormalPlayerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.player_container);
        return player;
    }

    private RecyclerView list(int id) {
        RecyclerView list = player.getView().findViewById(id);
        // Laid out before it is returned, so callers can read view holders straight away.
        Backend.laidOut(list);
        return list;
    }

    private View row(int listId, int position) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private String playing() {
        Object uri = org.robolectric.util.ReflectionHelpers.getField(player.getView().findViewById(R.id.video_view), "mUri");
        // Null while the video view has no URI, which the detail waits use to tell that playback
        // has not begun.
        return uri == null ? null : uri.toString();
    }

    private boolean reported(String text) {
        try {
            // Callers poll this through Backend.waitFor, so a read failure returns false instead
            // of failing the test.
            return Files.readString(Backend.start().logFile().toPath()).contains(text);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Test
    public void aTapOnAFilmOpensItsPlayer() {
        SeekActivity seek = Robolectric.buildActivity(SeekActivity.class).setup().get();
        ((TextView) seek.findViewById(R.id.et_keyword)).setText("之");
        seek.findViewById(R.id.tv_search).performClick();
        RecyclerView results = seek.findViewById(R.id.rv_result);
        Backend.waitFor("results", () -> results.getAdapter().getItemCount() > 0);
        Backend.laidOut(results);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(seek).getNextStartedActivity();
        assertEquals(NewPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The first search result for this keyword is expected to be vod 2.
        assertEquals("2", intent.getStringExtra("vod_id"));
    }

    @Test
    public void detailSourcesEpisodesCommentsAndPlayback() {
        open(3);
        // Detail counts as loaded only once the loading view is gone and a URI has been handed to
        // the player.
        Backend.waitFor("detail", () -> player.getView().findViewById(R.id.loading).getVisibility() == View.GONE && playing() != null);
        assertEquals(2, list(R.id.rv_play_from).getAdapter().getItemCount());
        // The first source row's label starts with the source name and its update note. The status
        // icon on that row marks it as the current source.
        assertTrue(((TextView) row(R.id.rv_play_from, 0).findViewById(R.id.tvLine)).getText().toString().startsWith("线路A(更新至第4集)"));
        assertEquals(View.VISIBLE, row(R.id.rv_play_from, 0).findViewById(R.id.ivStatus).getVisibility());
        assertEquals(4, list(R.id.rv_episodes).getAdapter().getItemCount());
        assertEquals("2", ((TextView) row(R.id.rv_episodes, 1).findViewById(R.id.tv)).getText().toString());
        // the page line: line 1 can't parse this host, line 2 can
        assertEquals(1, player.curParseIndex);
        // Episode 1 of vod 3 plays first, with the Referer header set to the media host's root.
        assertEquals(MEDIA + "3-1.mp4", playing());
        assertEquals("http://www.media.example/", player.headers.get("Referer"));
        Backend.waitFor("play reported", () -> reported("\\\"series\\\":\\\"第1集\\\""));
        assertEquals("小林", ((TextView) row(R.id.rv_comments, 0).findViewById(R.id.tvUser)).getText().toString());
        // The expected time is built with TimeUtils.format itself, so the check follows whatever
        // zone and pattern that method uses.
        assertEquals(TimeUtils.format(1700001000000L), ((TextView) row(R.id.rv_comments, 0).findViewById(R.id.tvTime)).getText().toString());

        row(R.id.rv_episodes, 2).findViewById(R.id.rlRoot).performClick();
        Backend.waitFor("episode 3", () -> (MEDIA + "3-3.mp4").equals(playing()));
        // The current episode's number is drawn in theme_color.
        assertEquals(player.getResources().getColor(R.color.theme_color), ((TextView) row(R.id.rv_episodes, 2).findViewById(R.id.tv)).getCurrentTextColor());

        player.getView().findViewById(R.id.tv_source).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sources = dialog.findViewById(R.id.rvSelectWorks);
        Backend.laidOut(sources);
        // The selected episode, the third, carries over to the other source.
        sources.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the direct line: already media, played at once without parsing
        assertEquals(MEDIA + "3-3.mp4", playing());
        assertEquals(0, player.curParseIndex);
        // The status icon moves to row 1 with the switch of source.
        assertEquals(View.VISIBLE, row(R.id.rv_play_from, 1).findViewById(R.id.ivStatus).getVisibility());
    }

    @Test
    public void downloadChoiceStartsTheEpisodesDownload() {
        open(2);
        Backend.waitFor("detail", () -> playing() != null);
        player.getView().findViewById(R.id.tv_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Backend.laidOut(list);
        // The download dialog offers three entries for vod 2.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Choosing entry 1 marks only episode row 1 as downloading.
        assertEquals(View.VISIBLE, row(R.id.rv_episodes, 1).findViewById(R.id.ivDownloading).getVisibility());
        assertEquals(View.GONE, row(R.id.rv_episodes, 0).findViewById(R.id.ivDownloading).getVisibility());
        String url = "http://www.media.example/play/2-2.html";
        com.jeffmony.downloader.model.VideoTaskItem[] task = new com.jeffmony.downloader.model.VideoTaskItem[1];
        Backend.waitFor("downloaded", () -> {
            // The download list is fetched again on each poll and matched by URL, until the task
            // for episode 2 reports completion.
            VideoDownloadManager.getInstance().fetchDownloadItems(items -> items.stream().filter(i -> i.getUrl().equals(url)).forEach(i -> task[0] = i));
            return task[0] != null && task[0].isCompleted();
        });
        // The finished file must hold exactly 262144 bytes, which is 256 KiB.
        assertEquals(262144, new File(task[0].getFilePath()).length());
    }

    @Test
    public void parseBranches() throws Exception {
        open(3);
        Backend.waitFor("detail", () -> playing() != null);
        // a tap while a parse runs only says so
        Backend.start().setFault("slow");
        // The slow fault keeps this parse running while the next tap comes 300 ms later.
        row(R.id.rv_episodes, 1).findViewById(R.id.rlRoot).performClick();
        Thread.sleep(300);
        row(R.id.rv_episodes, 2).findViewById(R.id.rlRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap only shows one toast, and the episode 2 parse is left to finish.
        assertEquals(1, ShadowToast.shownToastCount());
        Backend.start().setFault(null);
        // Once the fault is cleared, episode 2 is expected to play, not episode 3.
        Backend.waitFor("episode 2 " + playing(), () -> (MEDIA + "3-2.mp4").equals(playing()));

        // every line failing shows the error
        Backend.start().setFault("garbage");
        row(R.id.rv_episodes, 3).findViewById(R.id.rlRoot).performClick();
        TextView status = player.getView().findViewById(R.id.tv_jiexi);
        // With every parse line answering garbage, the status text reports failure and nothing
        // plays.
        Backend.waitFor("error shown", () -> status.getText().toString().startsWith("解析资源失败"));
        assertFalse(player.isPlaying);
        Backend.start().setFault(null);

        // a result after the user left is dropped
        controller.pause().stop().destroy();
        // Destroying the activity marks parsing as stopped.
        assertTrue(player.isParseStopped);
        // A success delivered after that must not start playback.
        new JiexiResultListener(player).onSuccess(MEDIA + "3-4.mp4", 1, null);
        assertFalse(player.isPlaying);
    }

    @Test
    public void aFailedDetailRequestClosesTheScreen() {
        Backend.start().setFault("drop");
        try {
            open(3);
            // A dropped detail request is expected to finish the activity.
            Backend.waitFor("closed", () -> controller.get().isFinishing());
        } finally {
            Backend.start().setFault(null);
        }
        // an id the server can't read: it answers 400
        controller = Robolectric.buildActivity(NewPlayActivity.class, new Intent().putExtra("vod_id", "x")).setup();
        View loading = controller.get().findViewById(R.id.loading);
        // For an unreadable id, loading must end and the activity stay open, unlike the dropped
        // request above.
        Backend.waitFor("loading ended", () -> loading.getVisibility() == View.GONE);
        assertFalse(controller.get().isFinishing());
    }
}
