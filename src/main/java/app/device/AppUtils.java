package app.device;

import android.content.Context;
import android.content.pm.PackageManager;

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
}
