package app.device;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's HTTP client: GET requests with HeaderInterceptor's headers, answered on okhttp's threads.
 */
public final class HttpClient {
    private static HttpClient instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())
            .build();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void enqueue(String url, HttpCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** Hears a request's answer or failure. */
    public interface HttpCallback extends Callback {
    }
}
