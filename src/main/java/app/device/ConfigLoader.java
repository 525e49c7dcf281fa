/*
 * Fetches the remote configuration and stores it in two places: the bean's data goes to
 * ConfigManager, and its dl field, a JSON object string, becomes the ordered string map that
 * VideoDownloadManager uses as mDownloadReplace. loadConfig only enqueues the request, so the
 * results arrive later in the callback.
 */
package app.device;

import cn.dorrivio.vod.bean.ConfigBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jeffmony.downloader.VideoDownloadManager;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ConfigLoader {

    public static void loadConfig() {
        HttpClient.getInstance().enqueue("http://www.vodsite.example/api.php/v1.newvod/config", new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status returns before ConfigManager is touched, so the previously
                // stored config stays in place.
                if (!response.isSuccessful()) return;
                String result = null;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ConfigBean config = null;
                try {
                    config = JSON.parseObject(result, ConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body read failure or parse failure leaves config null and ends here, which
                // clears the stored config rather than keeping the old one.
                if (config == null || config.data == null) {
                    ConfigManager.setConfig(null);
                    return;
                }
                ConfigManager.setConfig(config.data);
                // Starts empty so that a missing or malformed dl string still replaces
                // mDownloadReplace, with an empty map; LinkedHashMap keeps the keys in their JSON
                // order.
                LinkedHashMap<String, String> downloadMap = new LinkedHashMap<>();
                try {
                    LinkedHashMap<String, String> parsed = JSON.parseObject(config.data.dl, new TypeReference<LinkedHashMap<String, String>>() {
                    });
                    if (parsed != null) downloadMap.putAll(parsed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoDownloadManager.getInstance().mDownloadReplace = downloadMap;
            }

            // Network failures are ignored, so whatever config was stored before stays unchanged.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
