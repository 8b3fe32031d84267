/*
 * Owns the editor's dialogs: a countdown dialog opened on the close path, a reload prompt raised
 * on load errors, and a save prompt. Most entry points pass their work to
 * AppLog.runIfActivityAlive with the host activity; showSaveDialog checks the activity itself
 * instead. The reload prompt's confirm button clears the page's beforeunload handler and reloads
 * in mode 2 after 100 ms, and its cancel button closes the editor. Cancelling the countdown dialog
 * goes through CloseConfirmListener and reloads in mode 1. Each builder field holds at most one
 * live dialog, because the old one is dismissed before it is replaced.
 */
package app.galderio;

import app.analytics.EditorEvents;

import app.sdk.AppLog;

import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.ui.CountdownDialog;
import app.ui.DialogBuilder;

import app.callback.ActionCallback;

class EditorDialogManager {
    private final GaldeRioView editorView;
    /**
     * Configured once in the constructor and reused for every close dialog; both dismissDialogs
     * and dismissDialogIfAttached close it.
     */
    private final CountdownDialog dialogConfig;

    /**
     * Current reload prompt, or null once dismissDialogs has cleared it.
     */
    DialogBuilder loadingDialog;
    /**
     * Current save prompt; showSaveDialog dismisses the previous one before replacing it.
     */
    DialogBuilder secondaryDialog;

    public EditorDialogManager(GaldeRioView editorView) {
        this.editorView = editorView;
        dialogConfig = new CountdownDialog();
        dialogConfig.timeoutMillis = 30000;
        dialogConfig.maxDelay = 4000;
        dialogConfig.startValue = ResourceIds.loadingMessage;
        dialogConfig.endValue = ResourceIds.loadingSlowMessage;
    }

    /**
     * Static accessor that lets CloseConfirmListener and the anonymous reload callback reach the
     * view.
     */
    static GaldeRioView getEditorView(EditorDialogManager manager) {
        return manager.editorView;
    }

    /**
     * Dismisses both builder dialogs and the countdown dialog; nulling the fields makes a later
     * call skip them.
     */
    private void dismissDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismissSelf();
            loadingDialog = null;
        }
        if (secondaryDialog != null) {
            secondaryDialog.dismissSelf();
            secondaryDialog = null;
        }
        dialogConfig.dismissSelf();
    }

    /**
     * Only the countdown dialog is dismissed here, and only while the host activity is not gone;
     * the reload and save prompts stay up.
     */
    private void dismissDialogIfAttached() {
        if (UiUtils.isActivityGone(editorView.hostActivity)) {
            return;
        }
        dialogConfig.dismissSelf();
    }

    void dismissAllOnUi() {
        AppLog.runIfActivityAlive(editorView.hostActivity, this::dismissDialogs);
    }

    void hideDialogsOnUi() {
        AppLog.runIfActivityAlive(editorView.hostActivity, this::dismissDialogIfAttached);
    }

    private void showCloseDialogInternal() {
        dialogConfig.showDialogWithListener(editorView.hostActivity, new CloseConfirmListener(this));
    }


    /**
     * timeout is only passed to EditorEvents.recordLevel; it sets no delay on the prompt. The
     * view's loading is stopped before the prompt appears.
     */
    void showLoadingDialog(int timeout) {
        EditorEvents.recordLevel(timeout);
        AppLog.runIfActivityAlive(editorView.hostActivity, editorView::stopLoading);
        // The old prompt is dismissed and the field is overwritten right after, so only one reload
        // prompt is ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismissSelf();
        }
        loadingDialog = new DialogBuilder(4);
        loadingDialog.title = UiUtils.getStringSafe(ResourceIds.dialogTitle);
        loadingDialog.message = UiUtils.getStringSafe(ResourceIds.reloadMessage);
        loadingDialog.okText = UiUtils.getStringSafe(ResourceIds.reloadConfirm);
        loadingDialog.cancelText = UiUtils.getStringSafe(ResourceIds.reloadCancel);
        loadingDialog.setRetryInfo(UiUtils.getStringSafe(ResourceIds.buttonsTitle), UiUtils.getStringSafe(ResourceIds.reloadConfirm), UiUtils.getStringSafe(ResourceIds.reloadExit));
        loadingDialog.listener2 = new ActionCallback() {
            private void reloadEditorMode() {
                getEditorView(EditorDialogManager.this).reloadEditor(2);
            }

            private void disableUnloadPrompt() {
                // The page's beforeunload handler is cleared first, and the reload in mode 2 is
                // posted 100 ms later.
                getEditorView(EditorDialogManager.this).loadUrl("javascript:window.onbeforeunload=null;");
                getEditorView(EditorDialogManager.this).postDelayed(this::reloadEditorMode, 100);
            }

            @Override
            public void onConfirm() {
                AppLog.runIfActivityAlive(getEditorView(EditorDialogManager.this).hostActivity, this::disableUnloadPrompt);
            }

            @Override
            public void onCancel() {
                getEditorView(EditorDialogManager.this).closeEditor();
            }
        };
        loadingDialog.showDialog(editorView.hostActivity);
    }

    public void showCloseDialog() {
        AppLog.runIfActivityAlive(editorView.hostActivity, this::showCloseDialogInternal);
    }


    /**
     * Unlike the other entry points, this checks the activity directly and runs on the caller's
     * thread.
     */
    void showSaveDialog(ActionCallback callback) {
        if (UiUtils.isActivityGone(editorView.hostActivity)) {
            return;
        }
        if (secondaryDialog != null) {
            secondaryDialog.dismissSelf();
        }
        secondaryDialog = new DialogBuilder(2);
        secondaryDialog.setCancelable(true);
        secondaryDialog.title = UiUtils.getStringSafe(ResourceIds.dialogTitle);
        secondaryDialog.message = UiUtils.getStringSafe(ResourceIds.saveMessage);
        secondaryDialog.cancelText = UiUtils.getStringSafe(ResourceIds.saveCancel);
        secondaryDialog.okText = UiUtils.getStringSafe(ResourceIds.saveConfirm);
        secondaryDialog.setRetryInfo(UiUtils.getStringSafe(ResourceIds.buttonsTitle), UiUtils.getStringSafe(ResourceIds.saveMiddle), UiUtils.getStringSafe(ResourceIds.saveCancel));
        secondaryDialog.showDialog(editorView.hostActivity);
        // The callback given here becomes the save prompt's button handler and is assigned just
        // after the dialog is shown.
        secondaryDialog.listener2 = callback;
    }
}
