/*
 * Sends analytics events to a fixed logging endpoint. Callers get the shared instance from
 * Companion.getInstance, which creates it lazily through the static getInstance/setInstance pair.
 * Each report method puts its arguments into a HashMap of strings, serializes it with Gson and
 * passes the JSON to postEvent with a numeric event id. postEvent posts a form on the instance's
 * OkHttpClient, which adds HeaderInterceptor's device headers and uses 60-second connect and read
 * timeouts. Requests are enqueued, so the report methods return at once and only ReportCallback
 * sees the outcome.
 */
package app.device;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PointUtils {
    /**
     * The entry point for getting the instance, since the constructor is private.
     */
    public static final Companion Companion = new Companion();
    private final String url = "http://www.vodsite.example/log";
    /**
     * Public and mutable: replacing it, through setOkHttpClient or directly, changes the client
     * that every later report uses.
     */
    public OkHttpClient okHttpClient;
    @NotNull
    private Gson gson;

    /**
     * Holds the shared instance and stays null until Companion.getInstance first runs.
     */
    private static PointUtils instance;

    private PointUtils() {
        this.gson = new Gson();
        // HeaderInterceptor is added as an application interceptor, so every event post carries
        // the device, version and locale headers.
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();

    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PointUtils getInstance() {
            // The first call creates and stores the instance and later calls reuse it, so all
            // reporters share one OkHttpClient and one Gson.
            if (PointUtils.getInstance() == null) {
                PointUtils.setInstance(new PointUtils());
            }
            PointUtils instance = PointUtils.getInstance();
            if (instance == null) {
                Intrinsics.throwNpe();
            }
            return instance;
        }

    }

    /**
     * Raw accessor that returns null until the companion has created the instance; callers that
     * need a ready object go through Companion.getInstance.
     */
    public static final PointUtils getInstance() {
        return instance;
    }

    public static final void setInstance(PointUtils pointUtils) {
        instance = pointUtils;
    }

    // Uses an empty keyword when bit 0 of mask is set
    public static void reportSearch$default(PointUtils pointUtils, String key, int mask, Object marker) {
        // For example, mask 3 still has bit 0 set and sends an empty keyword, while mask 2 sends
        // key unchanged.
        pointUtils.reportSearch((mask & 1) != 0 ? "" : key);
    }

    /**
     * 事件上报
     */
    private void postEvent(int eventId, String event) {
        // The form has two fields: eventid, the numeric event type, and txt, the Gson JSON built
        // by the caller.
        FormBody body = new FormBody.Builder().add("eventid", String.valueOf(eventId)).add("txt", String.valueOf(event)).build();

        Request request = new Request.Builder().url(url)
                .post(body)
                .build();
        // Enqueued rather than executed, so this returns at once and the request runs on OkHttp's
        // dispatcher threads.
        okHttpClient.newCall(request).enqueue(new ReportCallback());
    }

    public final void reportType(int type) {
        // Event id 1 carries only the type; HashMap gives no fixed key order, so the order of the
        // JSON fields may vary.
        Map params = new HashMap();
        params.put("typ", String.valueOf(type));
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(1, event);
    }

    public final void reportTitle(@NotNull String title, int type) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Map params = new HashMap();
        params.put("title", title);
        params.put("typ", String.valueOf(type));
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(3, event);
    }

    public final void reportVod(@NotNull String vodName, @NotNull String source, @NotNull String title, int type) {
        Intrinsics.checkParameterIsNotNull(vodName, "vodName");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Map params = new HashMap();
        // The vod name goes under title and the title argument under series, the same keys
        // reportSeries uses. For example, reportVod("Film", "s1", "Ep 2", 0) sends title Film,
        // source s1, series Ep 2 and typ 0 as event 7.
        params.put("title", vodName);
        params.put("source", source);
        params.put("series", title);
        params.put("typ", String.valueOf(type));
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(7, event);
    }

    /**
     * 播放类型上报
     */
    public final void reportPlaybackType(int type) {
        Map params = new HashMap();
        params.put("typ", String.valueOf(type));
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(5, event);
    }

    /**
     * Same payload as reportFavorite; only the event id, 4 here and 6 there, tells the two apart.
     */
    public final void reportSeries(@NotNull String title, @NotNull String source, @NotNull String series) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(series, "series");
        Map params = new HashMap();
        params.put("title", title);
        params.put("source", source);
        params.put("series", series);
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(4, event);
    }

    /**
     * 错误上报
     */
    public final void reportError(@NotNull String url, @NotNull String code, @NotNull String message, int type) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Map params = new HashMap();
        params.put("url", url);
        params.put("message", message);
        params.put("code", code);
        params.put("typ", String.valueOf(type));
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(9, event);
    }

    //youtube错误上报
    public final void reportYoutubeError(@NotNull String url, @NotNull String code, @NotNull String message, int type) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Map params = new HashMap();
        params.put("url", url);
        params.put("message", message);
        params.put("code", code);
        // Shares event id 9 with reportError; the extra ytb field set to "1" is what sets these
        // errors apart in the payload.
        params.put("ytb", "1");
        params.put("typ", String.valueOf(type));
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(9, event);
    }

    /**
     * 搜索上报
     */
    public final void reportSearch(@NotNull String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Map params = new HashMap();
        params.put("keyword", key);
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(2, event);
    }

    /**
     * 收藏影片上报
     */
    public final void reportFavorite(@NotNull String title, @NotNull String source, @NotNull String series) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(series, "series");
        Map params = new HashMap();
        params.put("title", title);
        params.put("source", source);
        params.put("series", series);
        String event = gson.toJson(params);
        Intrinsics.checkExpressionValueIsNotNull(event, "gson.toJson(map)");
        postEvent(6, event);
    }

    public final
    @NotNull
    Gson getGson() {
        return this.gson;
    }

    public final
    @NotNull
    OkHttpClient getOkHttpClient() {
        // Throws UninitializedPropertyAccessException only if the public field has been set to
        // null directly, since the setter rejects null.
        OkHttpClient client = this.okHttpClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("okHttpClient");
        }

        return client;
    }

    public final
    @NotNull
    String getUrl() {
        return this.url;
    }

    public final void setGson(@NotNull Gson gson) {
        // Rejects null so that getGson can keep its non-null contract.
        Intrinsics.checkParameterIsNotNull(gson, "<set-?>");
        this.gson = gson;
    }

    public final void setOkHttpClient(@NotNull OkHttpClient client) {
        Intrinsics.checkParameterIsNotNull(client, "<set-?>");
        this.okHttpClient = client;
    }
}
