package app.util;

import android.util.Log;

/** Logs under the simple class name of its owner. */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    /** The logger of an object. */
    public static class LoggerBuilder extends Logger {
        public LoggerBuilder(Object owner) {
            super(owner.getClass().getSimpleName());
        }
    }
}
