package app.callback;

/**
 * The end of an upload: the url of the stored file, or the error.
 */
public interface ErrorCallback {
    void onSuccess(String url);

    void onError(Object error);
}
