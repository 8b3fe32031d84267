package app.callback;

/**
 * Implemented by an application that finishes its set-up later: runs the action once it is ready.
 */
public interface ReadyNotifier {
    /**
     * The implementation decides when action runs; callers must not count on it running at once.
     */
    void whenReady(Runnable action);
}
