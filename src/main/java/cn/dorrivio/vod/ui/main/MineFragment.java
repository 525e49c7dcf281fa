/*
 * Builds the downloads overview of the second tab. Each refresh asks the download manager for all
 * tasks, groups them into rows in the callback, and posts the rows to the adapter on the UI
 * thread. Refreshes come from resuming, from the global download listener's events, and from
 * delete events on the EventBus.
 */
package cn.dorrivio.vod.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.download.list.DownloadListAdapter;
import cn.dorrivio.vod.R;
import cn.dorrivio.vod.base.BaseMainFragment;
import cn.dorrivio.vod.bean.DeleteVideoEvent;
import cn.dorrivio.vod.bean.MyDownloadBean;
import cn.dorrivio.vod.ui.down.AllDownloadActivity;
import cn.dorrivio.vod.ui.score.PlayScoreActivity;

/**
 * The launcher's second main tab: the way to the watch history, and the downloads overview (the downloading group, then the finished
 * downloads grouped by film), kept up to date while downloads move.
 */
public class MineFragment extends BaseMainFragment {
    private DownloadListAdapter adapter;
    /**
     * Time of the last refresh caused by progress, in milliseconds; it limits those refreshes to
     * about one a second.
     */
    private long lastProgressTime;

    private final IDownloadInfosCallback infosCallback = new IDownloadInfosCallback() {
        @Override
        public void onDownloadInfos(List<VideoTaskItem> items) {
            List<MyDownloadBean> rows = groups(items);
            Activity activity = getActivity();
            // Once the fragment has no activity, the rows are dropped instead of posted.
            if (activity != null) activity.runOnUiThread(() -> adapter.setItems(rows));
        }
    };

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(VideoTaskItem item) {
            refresh();
        }

        @Override
        public void onDownloadProgress(VideoTaskItem item) {
            // A refresh runs only when more than 1000 ms have passed since the last one. For
            // events 400 ms and 1200 ms after a progress refresh, only the 1200 ms event
            // refreshes.
            if (System.currentTimeMillis() - lastProgressTime > 1000L) {
                lastProgressTime = System.currentTimeMillis();
                refresh();
            }
        }

        @Override
        public void onDownloadPause(VideoTaskItem item) {
            refresh();
        }

        @Override
        public void onDownloadError(VideoTaskItem item) {
            refresh();
        }

        @Override
        public void onDownloadSuccess(VideoTaskItem item) {
            refresh();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView list = getView().findViewById(R.id.rv_download);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; the refresh in onResume fills it.
        adapter = new DownloadListAdapter(getHostActivity(), new ArrayList<>(), null);
        list.setAdapter(adapter);
        getView().findViewById(R.id.tv_all_download).setOnClickListener(
                v -> startActivity(new Intent(getContext(), AllDownloadActivity.class)));
        getView().findViewById(R.id.tv_history).setOnClickListener(
                v -> startActivity(new Intent(getContext(), PlayScoreActivity.class)));
        // Registered here and unregistered in onDestroyView, so delete events reach the fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global listener is set again on each resume, so download events reach this
        // fragment's listener after it returns.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener);
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the fetch callback from the manager together with the view it updates.
        VideoDownloadManager.getInstance().removeDownloadInfosCallback(infosCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteVideoEvent event) {
        refresh();
    }

    private void refresh() {
        VideoDownloadManager.getInstance().fetchDownloadItems(infosCallback);
    }

    /** The downloading group when a task is unfinished, a title row, then one group per film of the finished tasks. */
    static List<MyDownloadBean> groups(List<VideoTaskItem> items) {
        List<MyDownloadBean> rows = new ArrayList<>();
        List<VideoTaskItem> unfinished = new ArrayList<>();
        // LinkedHashMap keeps the films in the order their first finished task appears in items.
        Map<String, MyDownloadBean> films = new LinkedHashMap<>();
        for (VideoTaskItem item : items) {
            if (!item.isCompleted()) {
                unfinished.add(item);
                continue;
            }
            // Finished tasks are grouped by mGroupName. The cover comes from a film's first task,
            // and count and size add up over all its tasks. For example, two finished tasks of 100
            // and 200 bytes give one row with count 2 and size 300.
            MyDownloadBean film = films.get(item.mGroupName);
            if (film == null) {
                film = new MyDownloadBean();
                film.title = item.mGroupName;
                film.icon = item.getCoverPath();
                films.put(item.mGroupName, film);
            }
            film.group.add(item);
            film.count++;
            film.size += item.getTotalSize();
        }
        if (!unfinished.isEmpty()) {
            MyDownloadBean downloading = new MyDownloadBean();
            downloading.isDownloading = true;
            downloading.count = unfinished.size();
            // The row shows the first running task if there is one, else the first unfinished
            // task; count covers all unfinished tasks.
            downloading.item = unfinished.get(0);
            for (VideoTaskItem item : unfinished) {
                if (item.isRunningTask()) {
                    downloading.item = item;
                    break;
                }
            }
            rows.add(downloading);
        }
        // The title row appears only when at least one film has a finished task, so with nothing
        // downloaded and nothing pending the list is empty.
        if (!films.isEmpty()) {
            MyDownloadBean title = new MyDownloadBean();
            title.isTitle = true;
            title.title = "已下载";
            rows.add(title);
            rows.addAll(films.values());
        }
        return rows;
    }
}
