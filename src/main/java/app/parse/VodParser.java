/*
 * Tries each parse line in turn: parseFrom first checks for a direct media url, else tryLine sends
 * an asynchronous GET through HttpClient, and on a failed call or unusable answer next reports
 * progress and moves to the following line. Answers arrive on okhttp's threads, so the two
 * volatile flags carry state between them and the caller; each step checks stopped before
 * reporting.
 */
package app.parse;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import app.device.HttpClient;
import cn.dorrivio.vod.ui.play.StringMapTypeReference;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns an episode's url into a media url. A url that is already media succeeds at once; any other
 * is handed to the parse lines in order until one answers with a media url. After stop() nothing
 * more is reported.
 */
public class VodParser {
    static final String LINE = "http://www.vodsite.example/api.php/v1.newvod/jx?line=";
    static final int LINES = 3;

    private final String url;
    private final ParseResultListener listener;
    private volatile boolean stopped;
    private volatile boolean running;

    public VodParser(String url, ParseResultListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public static boolean isMedia(String url) {
        String path = Uri.parse(url).getPath();
        // Only the path is tested, so a url such as a .m3u8 path followed by ?t=1 still counts;
        // the match is case-sensitive.
        return path != null && path.matches(".*\\.(mp4|m3u8|flv|mkv)$");
    }

    /** Parses with the lines from index on (0: the first). */
    public void parseFrom(int index) {
        running = true;
        if (isMedia(url)) {
            running = false;
            // No request is made; headers are null and the index given is reported back.
            listener.onSuccess(url, index, null);
            return;
        }
        tryLine(index);
    }

    public void stop() {
        stopped = true;
    }

    /** Whether the parse still waits for an answer. */
    public boolean isRunning() {
        return running && !stopped;
    }

    private void tryLine(final int index) {
        if (stopped) return;
        // Past the last line: parseFrom(1) tries index 1, then 2, and index 3 reaches here once
        // all three have failed.
        if (index >= LINES) {
            running = false;
            listener.onError();
            return;
        }
        listener.onProgress("正在使用线路" + (index + 1) + "解析...");
        HttpClient.getInstance().enqueue(LINE + (index + 1) + "&url=" + Uri.encode(url), new HttpClient.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                next(index, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject answer = null;
                try {
                    answer = JSON.parseObject(response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An answer counts only with code 1 and a url; otherwise its msg becomes the
                // failure reason and the next line is tried.
                if (answer == null || answer.getIntValue("code") != 1 || answer.getString("url") == null) {
                    next(index, answer == null ? "无效的回答" : answer.getString("msg"));
                    return;
                }
                // The headers field holds a JSON string, parsed into a string map; when absent,
                // onSuccess gets null.
                Map<String, String> headers = answer.getString("headers") == null ? null
                        : JSON.parseObject(answer.getString("headers"), new StringMapTypeReference());
                running = false;
                if (!stopped) listener.onSuccess(answer.getString("url"), index, headers);
            }
        });
    }

    private void next(int index, String reason) {
        if (stopped) return;
        listener.onProgress("线路" + (index + 1) + "解析失败：" + reason);
        tryLine(index + 1);
    }
}
