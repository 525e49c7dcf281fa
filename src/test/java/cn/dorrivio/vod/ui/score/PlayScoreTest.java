/*
 * Robolectric tests of the play-history screen. Each test first plays episodes through
 * NewPlayActivity with watch(), then opens PlayScoreActivity and checks its list rows, its item
 * clicks and the records PlayScoreStore returns. Each watch() call must finish, including
 * destroying the player screen, before the history is read. After a click, history() is called
 * again before rows are read, so the rows read are the ones bound after the click. The list holds
 * day-header rows ("今天", "更早") next to the film rows.
 */
package cn.dorrivio.vod.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.video.score.PlayScoreStore;
import cn.dorrivio.vod.Backend;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.PlayScoreBean;
import cn.dorrivio.vod.ui.play.NewPlayActivity;
import cn.dorrivio.vod.ui.play.NormalPlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayScoreTest {

    /** Plays the episode of the film in the player screen, then leaves it. */
    private static void watch(int vodId, int episode) {
        Backend.start();
        // vod_id goes in as a String extra and episode as an int, the same types the reopen intent
        // is later checked with.
        Intent intent = new Intent().putExtra("vod_id", String.valueOf(vodId)).putExtra("episode", episode);
        ActivityController<NewPlayActivity> controller = Robolectric.buildActivity(NewPlayActivity.class, intent).setup();
        NormalPlayerFragment player = (NormalPlayerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.player_container);
        // Returns only once the player fragment reports playing, so the screen has reached
        // playback before it is torn down.
        Backend.waitFor("playing", () -> player.isPlaying);
        // The tests read PlayScoreStore and open the history only after the screen has gone
        // through pause, stop and destroy here.
        controller.pause().stop().destroy();
    }

    private static RecyclerView history(PlayScoreActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_score);
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so
        // every row read goes through this first.
        Backend.laidOut(list);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aPlayedEpisodeShowsInTheHistoryAndReopens() {
        watch(3, 1);
        PlayScoreActivity activity = Robolectric.buildActivity(PlayScoreActivity.class).setup().get();
        RecyclerView list = history(activity);
        // Two rows: the day header and the single record.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("今天", title(list, 0));
        String name = PlayScoreStore.list(activity).get(0).vodName;
        // Episode index 1 shows as 第2集, so the index passed to the player counts from 0 while the
        // label counts from 1.
        assertEquals(name + " 第2集", title(list, 1));
        // Playback was only started, so the row reads 0%.
        assertEquals("观看至0%", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewPlayActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("3", reopen.getStringExtra("vod_id"));
        // The row click passes back the same vod_id string and zero-based episode index that
        // watch() sent.
        assertEquals(1, reopen.getIntExtra("episode", -1));
    }

    @Test
    public void editModeDeletesTheSelectedRecords() {
        watch(3, 0);
        watch(5, 0);
        PlayScoreActivity activity = Robolectric.buildActivity(PlayScoreActivity.class).setup().get();
        activity.findViewById(R.id.tvEdit).performClick();
        RecyclerView list = history(activity);
        // Rows are the header, then film 5, watched last, at position 1 and film 3 at position 2,
        // so this checks film 3's row.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list = history(activity);
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_box)).isChecked());
        // In edit mode, clicking tvSelectCount deletes the checked records, leaving the header and
        // film 5's row.
        activity.findViewById(R.id.tvSelectCount).performClick();
        assertEquals(2, history(activity).getAdapter().getItemCount());
        List<PlayScoreBean> left = PlayScoreStore.list(activity);
        assertEquals(1, left.size());
        assertEquals(5, left.get(0).vodId);
    }

    @Test
    public void oneRecordPerFilmGroupedByDay() {
        watch(3, 0);
        // A second episode of the same film replaces its record instead of adding one; index 2
        // shows as 第3集.
        watch(3, 2);
        List<PlayScoreBean> records = PlayScoreStore.list(RuntimeEnvironment.getApplication());
        assertEquals(1, records.size());
        assertEquals("第3集", records.get(0).vodSelectedWorks);

        PlayScoreBean old = new PlayScoreBean();
        old.vodId = 99;
        old.vodName = "旧片";
        old.typeId = 1;
        old.vodSelectedWorks = "第1集";
        old.percentage = 0.456f;
        // 3 * 24 * 3600 * 1000L is 259,200,000 ms, three days back, so the record falls outside
        // today and comes under "更早".
        old.time = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        PlayScoreStore.save(RuntimeEnvironment.getApplication(), old);
        PlayScoreActivity activity = Robolectric.buildActivity(PlayScoreActivity.class).setup().get();
        RecyclerView list = history(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        // newest first: the old record was saved last, so it leads, under the earlier title
        assertEquals("更早", title(list, 0));
        assertEquals("旧片", title(list, 1));
        // 0.456 shows as 45% and not 46%, so the fraction is cut to a whole percent, not rounded.
        assertEquals("观看至45%", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.progress)).getText().toString());
    }
}
