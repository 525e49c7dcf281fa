/*
 * Declares a start and stop lifecycle plus a running check.
 */
package app.player;

public interface Startable {
    boolean isRunning();

    void start();

    void stop();
}
