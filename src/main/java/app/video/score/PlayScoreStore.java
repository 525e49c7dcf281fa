/*
 * Keeps the watch history as one JSON array under a single preferences key. Every change reads the
 * whole list, edits it in memory and writes all of it back.
 */
package app.video.score;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.dorrivio.vod.bean.PlayScoreBean;

/** The watch history in the app's preferences: newest first, one record per film. */
public final class PlayScoreStore {
    private static final String PREFS = "play_score";

    public static List<PlayScoreBean> list(Context context) {
        // With nothing stored yet, the default "[]" parses to an empty list, so save and delete
        // can edit it in place.
        List<PlayScoreBean> records = new Gson().fromJson(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("records", "[]"),
                new TypeToken<ArrayList<PlayScoreBean>>() { }.getType());
        return records;
    }

    /** Puts the record first, in place of the film's earlier record. */
    public static void save(Context context, PlayScoreBean record) {
        List<PlayScoreBean> records = list(context);
        // Removing every record with the same vodId first keeps one record per film, even if
        // duplicates were stored.
        records.removeIf(old -> old.vodId == record.vodId);
        // Index 0 is the newest, so a film that is played again moves to the top.
        records.add(0, record);
        write(context, records);
    }

    public static void delete(Context context, Collection<Integer> vodIds) {
        List<PlayScoreBean> records = list(context);
        records.removeIf(old -> vodIds.contains(old.vodId));
        write(context, records);
    }

    private static void write(Context context, List<PlayScoreBean> records) {
        // apply writes to disk in the background, while the preferences in memory hold the new
        // value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("records", new Gson().toJson(records)).apply();
    }
}
