package app.callback;

/**
 * The two ways a dialog or an action ends: confirmed or cancelled.
 */
public interface ActionCallback {
    void onConfirm();

    /**
     * Empty by default, since many callers react only to confirm.
     */
    default void onCancel() {
    }
}
