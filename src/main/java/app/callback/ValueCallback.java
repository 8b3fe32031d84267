package app.callback;

/** Hands one value to the caller. */
public interface ValueCallback<T> {
    /**
     * Has no error path, unlike ResultCallback.
     */
    void onValue(T value);
}
