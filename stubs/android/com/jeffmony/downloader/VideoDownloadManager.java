/*
 * Stand-in for the video downloader (com.jeffmony.downloader.VideoDownloadManager), which is not served
 * here. It downloads each task's url over HTTP (after replacing in it each key of mDownloadReplace by its
 * value) to a file in the app's storage, two tasks at a time, resuming a paused task where it stopped;
 * it moves each task through its states, calling the global DownloadListener, hands the task list to
 * an IDownloadInfosCallback that asks for it, and keeps the list across restarts.
 */
package com.jeffmony.downloader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDownloadManager {
    private static VideoDownloadManager instance;

    public Map<String, String> mDownloadReplace = new LinkedHashMap<>();

    private final List<VideoTaskItem> tasks = new CopyOnWriteArrayList<>();
    private final List<IDownloadInfosCallback> infosCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final ExecutorService lister = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "video-download-list");
        thread.setDaemon(true);
        return thread;
    });
    private final ExecutorService workers = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "video-download");
        thread.setDaemon(true);
        return thread;
    });
    private final OkHttpClient client = new OkHttpClient();
    private volatile DownloadListener listener = new DownloadListener();
    private File dir;

    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager();
        }
        return instance;
    }

    /** Reads the task list kept in the app's storage; a task that was running then is paused. */
    public void init(Context context) {
        dir = new File(context.getFilesDir(), "downloads");
        dir.mkdirs();
        tasks.clear();
        try {
            List<VideoTaskItem> saved = new Gson().fromJson(new String(Files.readAllBytes(store().toPath()), StandardCharsets.UTF_8),
                    new TypeToken<ArrayList<VideoTaskItem>>() { }.getType());
            for (VideoTaskItem item : saved) {
                if (item.isRunningTask()) item.mTaskState = VideoTaskItem.PAUSE;
                tasks.add(item);
            }
        } catch (Exception e) {
            // no tasks kept yet
        }
    }

    /** Starts a new task (or resumes the one with this url) for an episode of the film named group. */
    public void startDownload(String url, String name, String cover, String group) {
        VideoTaskItem item = find(url);
        if (item == null) {
            item = new VideoTaskItem(url, name, cover, group);
            String path = replaced(url).replaceAll("[?#].*", "");
            item.mFilePath = new File(dir, Integer.toHexString(url.hashCode()) + path.substring(Math.max(path.lastIndexOf('.'), path.lastIndexOf('/') + 1))).getPath();
            tasks.add(item);
            listener.onDownloadDefault(item);
        }
        if (!item.isCompleted() && !item.isRunningTask()) enqueue(item, true);
        changed();
    }

    /** Hands the task list to the callback on another thread, unless it is removed first. */
    public void fetchDownloadItems(IDownloadInfosCallback callback) {
        infosCallbacks.add(callback);
        lister.execute(() -> {
            if (infosCallbacks.remove(callback)) callback.onDownloadInfos(new ArrayList<>(tasks));
        });
    }

    public void removeDownloadInfosCallback(IDownloadInfosCallback callback) {
        infosCallbacks.remove(callback);
    }

    public void setGlobalDownloadListener(DownloadListener downloadListener) {
        listener = downloadListener == null ? new DownloadListener() : downloadListener;
    }

    public void pauseDownloadTask(String url) {
        VideoTaskItem item = find(url);
        if (item == null || !item.isRunningTask()) return;
        item.mTaskState = VideoTaskItem.PAUSE;
        Call call = calls.remove(url);
        if (call != null) call.cancel();
        listener.onDownloadPause(item);
        changed();
    }

    public void resumeDownload(String url, Map<String, String> header) {
        resumeDownload(url, true, header);
    }

    /** Resumes a paused or failed task with the request headers given; shouldNotify false skips onDownloadPending. */
    public void resumeDownload(String url, boolean shouldNotify, Map<String, String> header) {
        VideoTaskItem item = find(url);
        if (item == null || item.isCompleted() || item.isRunningTask()) return;
        if (header != null && header != item.header) item.header.putAll(header);
        enqueue(item, shouldNotify);
        changed();
    }

    public void deleteVideoTask(String url, boolean deleteFile) {
        VideoTaskItem item = find(url);
        if (item == null) return;
        pauseDownloadTask(url);
        tasks.remove(item);
        if (deleteFile) {
            new File(item.getFilePath()).delete();
            new File(item.getFilePath() + ".part").delete();
        }
        changed();
    }

    private VideoTaskItem find(String url) {
        for (VideoTaskItem item : tasks) {
            if (item.getUrl().equals(url)) return item;
        }
        return null;
    }

    /** The url with each key of mDownloadReplace replaced by its value. */
    private String replaced(String url) {
        for (Map.Entry<String, String> replace : mDownloadReplace.entrySet()) url = url.replace(replace.getKey(), replace.getValue());
        return url;
    }

    private void enqueue(VideoTaskItem item, boolean notify) {
        item.mTaskState = VideoTaskItem.PENDING;
        if (notify) listener.onDownloadPending(item);
        workers.execute(() -> download(item));
    }

    private void download(VideoTaskItem item) {
        if (item.mTaskState != VideoTaskItem.PENDING) return;
        item.mTaskState = VideoTaskItem.PREPARE;
        listener.onDownloadPrepare(item);
        String url = replaced(item.getUrl());
        File part = new File(item.getFilePath() + ".part");
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : item.header.entrySet()) request.header(header.getKey(), header.getValue());
        if (part.length() > 0) request.header("Range", "bytes=" + part.length() + "-");
        Call call = client.newCall(request.build());
        calls.put(item.getUrl(), call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            boolean append = response.code() == 206;
            long done = append ? part.length() : 0;
            item.mTotalSize = done + response.body().contentLength();
            item.mTaskState = VideoTaskItem.START;
            listener.onDownloadStart(item);
            item.mTaskState = VideoTaskItem.DOWNLOADING;
            changed();
            long mark = System.currentTimeMillis(), markSize = done;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part, append)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    item.mDownloadSize = done;
                    long now = System.currentTimeMillis();
                    if (now - mark >= 200) {
                        item.mSpeed = (done - markSize) * 1000f / (now - mark);
                        mark = now;
                        markSize = done;
                        listener.onDownloadProgress(item);
                        listener.onDownloadSpeed(item);
                    }
                }
            }
            item.mTotalSize = done;
            // Here MERGE covers only renaming the finished .part file to the task's file. In the
            // library, this state is used while the segments of an M3U8 download are joined; this
            // stub fetches each url as one file.
            item.mTaskState = VideoTaskItem.MERGE;
            listener.onDownloadMerge(item);
            if (!part.renameTo(new File(item.getFilePath()))) throw new IOException("can't store " + item.getFilePath());
            item.mTaskState = VideoTaskItem.SUCCESS;
            listener.onDownloadSuccess(item);
        } catch (IOException e) {
            if (item.mTaskState == VideoTaskItem.PAUSE) return;
            item.mTaskState = VideoTaskItem.ERROR;
            listener.onDownloadError(item);
        } finally {
            calls.remove(item.getUrl(), call);
        }
        changed();
    }

    private File store() {
        return new File(dir, "tasks.json");
    }

    /** Keeps the task list in the app's storage. */
    private synchronized void changed() {
        if (dir != null) {
            try {
                Files.write(store().toPath(), new Gson().toJson(new ArrayList<>(tasks)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
