package app.device;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m.m2.t.i0;

public final class PointUtils {
    public static final Companion Companion = new Companion();
    private final String url = "http://www.vodsite.example/log";
    public p.b0 okHttpClient;
    @r.d.a.d_2
    private g.f.e.f_2 gson;

    private static PointUtils instance;

    private PointUtils() {
        this.gson = new g.f.e.f_2();
        this.okHttpClient = new p.b0.a()
                .k(60L, TimeUnit.SECONDS)
                .j0(60L, TimeUnit.SECONDS)
                .c(new HeaderInterceptor())
                .f();

    }

    public static final class Companion {
        private Companion() {
        }

        @r.d.a.d_2
        public final PointUtils getInstance() {
            if (PointUtils.getInstance() == null) {
                PointUtils.setInstance(new PointUtils());
            }
            PointUtils instance = PointUtils.getInstance();
            if (instance == null) {
                i0.K();
            }
            return instance;
        }

    }

    public static final PointUtils getInstance() {
        return instance;
    }

    public static final void setInstance(PointUtils pointUtils) {
        instance = pointUtils;
    }

    // Uses an empty keyword when bit 0 of mask is set
    public static void reportSearch$default(PointUtils pointUtils, String key, int mask, Object marker) {
        pointUtils.reportSearch((mask & 1) != 0 ? "" : key);
    }

    /**
     * 事件上报
     */
    private void postEvent(int eventId, String event) {
        p.s headers = new p.s.a(null, 1, null).a("eventid", String.valueOf(eventId)).a("txt", String.valueOf(event)).c();

        p.d0 request = new p.d0.a().B(url)
                .r(headers)
                .b();
        okHttpClient.a(request).M0(new ReportCallback());
    }

    public final void reportType(int type) {
        Map params = new HashMap();
        params.put("typ", String.valueOf(type));
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(1, event);
    }

    public final void reportTitle(@r.d.a.d_2 String title, int type) {
        i0.q(title, "title");
        Map params = new HashMap();
        params.put("title", title);
        params.put("typ", String.valueOf(type));
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(3, event);
    }

    public final void reportVod(@r.d.a.d_2 String vodName, @r.d.a.d_2 String source, @r.d.a.d_2 String title, int type) {
        i0.q(vodName, "vodName");
        i0.q(source, "source");
        i0.q(title, "title");
        Map params = new HashMap();
        params.put("title", vodName);
        params.put("source", source);
        params.put("series", title);
        params.put("typ", String.valueOf(type));
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(7, event);
    }

    /**
     * 播放类型上报
     */
    public final void reportPlaybackType(int type) {
        Map params = new HashMap();
        params.put("typ", String.valueOf(type));
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(5, event);
    }

    public final void reportSeries(@r.d.a.d_2 String title, @r.d.a.d_2 String source, @r.d.a.d_2 String series) {
        i0.q(title, "title");
        i0.q(source, "source");
        i0.q(series, "series");
        Map params = new HashMap();
        params.put("title", title);
        params.put("source", source);
        params.put("series", series);
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(4, event);
    }

    /**
     * 错误上报
     */
    public final void reportError(@r.d.a.d_2 String url, @r.d.a.d_2 String code, @r.d.a.d_2 String message, int type) {
        i0.q(url, "url");
        i0.q(code, "code");
        i0.q(message, "message");
        Map params = new HashMap();
        params.put("url", url);
        params.put("message", message);
        params.put("code", code);
        params.put("typ", String.valueOf(type));
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(9, event);
    }

    //youtube错误上报
    public final void reportYoutubeError(@r.d.a.d_2 String url, @r.d.a.d_2 String code, @r.d.a.d_2 String message, int type) {
        i0.q(url, "url");
        i0.q(code, "code");
        i0.q(message, "message");
        Map params = new HashMap();
        params.put("url", url);
        params.put("message", message);
        params.put("code", code);
        params.put("ytb", "1");
        params.put("typ", String.valueOf(type));
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(9, event);
    }

    /**
     * 搜索上报
     */
    public final void reportSearch(@r.d.a.d_2 String key) {
        i0.q(key, "key");
        Map params = new HashMap();
        params.put("keyword", key);
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(2, event);
    }

    /**
     * 收藏影片上报
     */
    public final void reportFavorite(@r.d.a.d_2 String title, @r.d.a.d_2 String source, @r.d.a.d_2 String series) {
        i0.q(title, "title");
        i0.q(source, "source");
        i0.q(series, "series");
        Map params = new HashMap();
        params.put("title", title);
        params.put("source", source);
        params.put("series", series);
        String event = gson.z(params);
        i0.h(event, "gson.toJson(map)");
        postEvent(6, event);
    }

    public final
    @r.d.a.d_2
    g.f.e.f_2 getGson() {
        return this.gson;
    }

    public final
    @r.d.a.d_2
    p.b0 getOkHttpClient() {
        p.b0 client = this.okHttpClient;
        if (client == null) {
            i0.Q("okHttpClient");
        }

        return client;
    }

    public final
    @r.d.a.d_2
    String getUrl() {
        return this.url;
    }

    public final void setGson(@r.d.a.d_2 g.f.e.f_2 gson) {
        i0.q(gson, "<set-?>");
        this.gson = gson;
    }

    public final void setOkHttpClient(@r.d.a.d_2 p.b0 client) {
        i0.q(client, "<set-?>");
        this.okHttpClient = client;
    }
}
