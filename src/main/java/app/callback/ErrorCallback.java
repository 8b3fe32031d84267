package app.callback;

/**
 * The end of an upload: the url of the stored file, or the error.
 */
public interface ErrorCallback {
    void onSuccess(String url);

    /**
     * Called instead of onSuccess when the upload fails.
     */
    void onError(Object error);

    /** Upload progress as a fraction from 0 to 1; ignored unless overridden. */
    default void onProgress(float progress) {
    }
}
