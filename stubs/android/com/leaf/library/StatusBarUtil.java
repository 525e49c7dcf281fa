/*
 * Stand-in for StatusBarUtil (com.leaf.library), a status-bar helper that is not served here:
 * setDarkMode gives the status bar dark text.
 */
package com.leaf.library;

import android.app.Activity;
import android.view.View;

public final class StatusBarUtil {
    public static void setDarkMode(Activity activity) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
