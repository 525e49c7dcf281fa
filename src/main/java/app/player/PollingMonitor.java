/*
 * Base for playback monitors: a subclass implements pollPosition, calls schedulePolling to start
 * and stopPolling to stop. Polls run on one daemon thread kept across restarts, and
 * runOnMainThread lets a poll hand its results to the UI thread.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.util.Logger;

/** Polls on a background thread at a fixed period, counting the polls, until stopped. */
public abstract class PollingMonitor implements Startable {
    protected final Logger logger = new Logger.LoggerBuilder(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> polling;
    private int pollCount;

    public abstract void pollPosition(int pollCount);

    protected synchronized void schedulePolling(long delayMs, long periodMs) {
        if (executor == null) {
            // Daemon, so the polling thread does not keep the process alive.
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "playback-polling");
                thread.setDaemon(true);
                return thread;
            });
        }
        // pollCount is never reset, so polling scheduled again continues from the last count.
        polling = executor.scheduleAtFixedRate(() -> pollPosition(pollCount++), delayMs, periodMs, TimeUnit.MILLISECONDS);
    }

    protected synchronized void stopPolling() {
        if (polling != null) {
            // cancel(false) lets a poll already running finish.
            polling.cancel(false);
            polling = null;
        }
    }

    @Override
    public synchronized boolean isRunning() {
        return polling != null;
    }

    protected void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
