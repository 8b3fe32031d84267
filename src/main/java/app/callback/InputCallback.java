package app.callback;

/**
 * What the user typed into an input dialog, or that the dialog was cancelled.
 */
public interface InputCallback<T> {
    void onInput(T text);

    /**
     * Required, unlike ActionCallback's, so every caller must handle a cancelled dialog.
     */
    void onCancel();
}
