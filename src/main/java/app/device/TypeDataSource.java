package app.device;

import java.util.List;

import cn.dorrivio.vod.bean.NewConfigtBean;
import cn.dorrivio.vod.bean.TypeBean;

/** The film categories of the loaded remote config, null until it has loaded. */
public final class TypeDataSource {
    public static List<TypeBean> getTypes() {
        NewConfigtBean config = ConfigManager.getConfig();
        return config == null ? null : config.types;
    }
}
