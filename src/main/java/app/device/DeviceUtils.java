/*
 * Tells what kind of screen the app runs on, from the application's UI mode and screen layout.
 */
package app.device;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import cn.dorrivio.vod.App;

public final class DeviceUtils {
    public static boolean isTv() {
        UiModeManager uiMode = (UiModeManager) App.getInstance().getSystemService(Context.UI_MODE_SERVICE);
        return uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isPad() {
        // The mask keeps only the size class; large and extra-large both pass, since the size
        // constants rise from small to xlarge.
        int size = App.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
