package app.util;

import java.util.Locale;

public final class TimeFormatter {
    /** Milliseconds as the H:MM:SS a UPnP seek takes, for example 3723000 as 1:02:03. */
    public static String format(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
