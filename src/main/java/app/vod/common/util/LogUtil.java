/*
 * Writes a message to the Android log at debug level under the caller's tag.
 */
package app.vod.common.util;

import android.util.Log;

public final class LogUtil {
    public static void print(String tag, String message) {
        Log.d(tag, message);
    }
}
