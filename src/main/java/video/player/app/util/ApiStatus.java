package video.player.app.util;

/** Whether an API service can be used. */
public final class ApiStatus {
    public static boolean isUnavailable(Object api) {
        return api == null;
    }
}
