package app.callback;

/**
 * A piece of work handed to AppLog.runWhenReady.
 */
public interface Task {
    /**
     * May run later than the moment it was handed over, once the app is ready.
     */
    void run();
}
