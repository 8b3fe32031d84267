package app.callback;

/**
 * A single result handed back to the caller; onError is for the callers that also wait for a
 * failure.
 */
public interface BoolCallback<T> {
    void onResult(T value);

    /**
     * Empty by default, so a failure is dropped unless this is overridden.
     */
    default void onError(Object error) {
    }
}
