package cn.dorrivio.vod;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.jeffmony.downloader.VideoDownloadManager;

import app.device.ConfigLoader;

/**
 * The application: keeps the instance for the code that has no context at hand and starts the
 * libraries.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        VideoDownloadManager.getInstance().init(this);
        ConfigLoader.loadConfig();
    }
}
