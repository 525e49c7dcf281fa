/*
 * Rebuilds the history list from PlayScoreStore on every resume: records are read in store order
 * and title rows are slotted in before them, then the adapter is created on the first load and
 * only given new rows afterwards. The edit button toggles a mode held by both the activity and the
 * adapter; in that mode taps flip a record's isSelect, and the counter view deletes the selected
 * films and reloads.
 */
package cn.dorrivio.vod.ui.score;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.device.TimeUtils;
import app.video.score.PlayScoreAdapter;
import app.video.score.PlayScoreAdapterProperty;
import app.video.score.PlayScoreStore;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.bean.PlayScoreBean;
import cn.dorrivio.vod.ui.play.NewPlayActivity;

/**
 * The watch history, grouped by the day of watching (today, earlier). A tap reopens the film at its
 * episode; in edit mode a tap selects a record and delete removes the selected ones.
 */
public class PlayScoreActivity extends AppCompatActivity {
    private PlayScoreAdapter playScoreAdapter;
    private final List<PlayScoreBean> rows = new ArrayList<>();
    private boolean editMode;

    /**
     * Static access to the adapter field from outside the activity.
     */
    public static PlayScoreAdapter getPlayScoreAdapter(PlayScoreActivity activity) {
        return activity.playScoreAdapter;
    }

    public static void setPlayScoreAdapter(PlayScoreActivity activity, PlayScoreAdapter adapter) {
        activity.playScoreAdapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_score);
        ((TextView) findViewById(R.id.tv_task_title)).setText(R.string.history);
        ((RecyclerView) findViewById(R.id.rv_score)).setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        TextView edit = findViewById(R.id.tvEdit);
        edit.setOnClickListener(v -> {
            editMode = !editMode;
            edit.setText(editMode ? R.string.cancel : R.string.edit);
            findViewById(R.id.tvSelectCount).setVisibility(editMode ? View.VISIBLE : View.GONE);
            playScoreAdapter.setEditMode(editMode);
        });
        findViewById(R.id.tvSelectCount).setOnClickListener(v -> deleteSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
    }

    private void loadRecords() {
        rows.clear();
        boolean earlierTitle = false;
        List<PlayScoreBean> records = PlayScoreStore.list(this);
        // Today is the first 10 characters of the formatted current time; a record counts as today
        // when its formatted time starts with them.
        String day = TimeUtils.format(System.currentTimeMillis()).substring(0, 10);
        for (int i = 0; i < records.size(); i++) {
            PlayScoreBean record = records.get(i);
            boolean today = TimeUtils.format(record.time).startsWith(day);
            // The today title appears only when the very first record is from today; the earlier
            // title appears once, just before the first record that is not from today.
            if (i == 0 && today) rows.add(title(getString(R.string.today)));
            if (!today && !earlierTitle) {
                rows.add(title(getString(R.string.earlier)));
                earlierTitle = true;
            }
            rows.add(record);
        }
        PlayScoreAdapterProperty property = new PlayScoreAdapterProperty(this);
        // The adapter is built on the first load only; later loads pass the same rows list to it
        // again.
        if (property.get() == null) {
            property.set(new PlayScoreAdapter(rows, editMode, (view, position) -> onRecordClick(position)));
            ((RecyclerView) findViewById(R.id.rv_score)).setAdapter(playScoreAdapter);
        } else {
            playScoreAdapter.setNewData(rows);
        }
    }

    private static PlayScoreBean title(String text) {
        PlayScoreBean title = new PlayScoreBean();
        title.isTitle = true;
        title.title = text;
        return title;
    }

    private void onRecordClick(int position) {
        // rows is indexed the same way as the adapter's list, title rows included.
        PlayScoreBean record = rows.get(position);
        if (editMode) {
            record.isSelect = !record.isSelect;
            playScoreAdapter.notifyItemChanged(position);
        } else {
            // Reopens the film at the saved episode index.
            NewPlayActivity.start(this, record.vodId, record.episode);
        }
    }

    private void deleteSelected() {
        Set<Integer> selected = new HashSet<>();
        for (PlayScoreBean row : rows) {
            // Collects film ids, so the store is asked to delete by film id rather than by single
            // record; title rows are skipped.
            if (!row.isTitle && row.isSelect) selected.add(row.vodId);
        }
        PlayScoreStore.delete(this, selected);
        // Reloads so the list drops the deleted rows.
        loadRecords();
    }
}
