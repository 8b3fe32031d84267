package app.callback;

/**
 * The answer of an outside SDK (payment, sign-in): success, cancelled by the user, or an error.
 */
public interface SdkCallback {
    void onSuccess(Object result);

    /**
     * A cancel by the user is kept apart from onError, so it need not be reported as a failure.
     */
    void onCancel(Object result);

    void onError(Object error);
}
