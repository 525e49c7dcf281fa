package app.device;

import cn.dorrivio.vod.bean.NewConfigtBean;

/** Holds the remote config that ConfigLoader loaded; null until then or after a bad answer. */
public final class ConfigManager {
    private static volatile NewConfigtBean config;

    public static NewConfigtBean getConfig() {
        return config;
    }

    public static void setConfig(NewConfigtBean newConfig) {
        config = newConfig;
    }
}
