package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.dorrivio.vod.bean.TypeBean;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AppUtils {

    /** The device UUID, as DeviceIds derives it. */
    public static String getUUID(Context context) {
        return DeviceIds.Companion.getDeviceUuid();
    }

    /** The app's version code from the package manager, 0 when the package is unknown. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The local film categories shipped in assets/types.json; null when they can't be read. */
    public static List<TypeBean> readTypes(Activity activity) {
        try (InputStream in = activity.getAssets().open("types.json")) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), TypeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Records an analytics event with its parameters in the log. */
    public static void logEvent(Activity activity, String name, Bundle params) {
        Log.i("analytics", name + " " + params + (activity == null ? "" : " in " + activity.getClass().getSimpleName()));
    }
}
