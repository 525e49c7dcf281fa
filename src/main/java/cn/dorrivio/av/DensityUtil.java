/*
 * Converts dp to screen pixels by the display density and rounds the result: 10dp at density 1.5
 * is 15px.
 */
package cn.dorrivio.av;

import android.content.Context;

public final class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
