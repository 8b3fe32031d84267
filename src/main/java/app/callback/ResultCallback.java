package app.callback;

/**
 * The answer of an asynchronous call: the data on success, or the error (a message, a code or an
 * exception) on failure.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    /**
     * error has no fixed type, so check its type before casting.
     */
    void onError(Object error);
}
