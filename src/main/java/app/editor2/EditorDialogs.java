/*
 * Owns the editor's dialogs. alertDialog is a countdown dialog with loading texts, and a cancel on
 * it reloads the page. showDownloadProgress replaces any earlier reload prompt with a new one
 * wired to SaveCallback. showSaveDialog asks whether to save before leaving: saving shows the
 * loading dialog and asks the page to download with mode 1, and declining closes the editor.
 */
package app.editor2;

import app.analytics.EditorEvents;
import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.sdk.AppLog;
import app.ui.CountdownDialog;
import app.ui.DialogBuilder;

import app.callback.ActionCallback;

class EditorDialogs {
    final EditorWebView webView;
    DialogBuilder progressDialog;
    private final CountdownDialog alertDialog;

    public EditorDialogs(EditorWebView editor) {
        webView = editor;
        this.alertDialog = new CountdownDialog();
        // The two messages give the countdown dialog its start and end texts.
        alertDialog.startValue = ResourceIds.loadingMessage;
        alertDialog.endValue = ResourceIds.loadingSlowMessage;
    }

    void dismissDialog() {
        alertDialog.dismissSelf();
    }

    void showExitDialog() {
        alertDialog.showDialogWithListener(webView.activity, new ActionCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                webView.reload();
            }
        });
    }

    void showDownloadProgress(int mode) {
        EditorEvents.recordLevel(mode);
        // Page loading is stopped before the prompt, and only while the activity is still alive.
        AppLog.runIfActivityAlive(webView.activity, webView::stopLoading);
        // The earlier prompt is dismissed first, so only one reload prompt is on screen and
        // referenced.
        if (progressDialog != null) {
            progressDialog.dismissSelf();
        }
        progressDialog = new DialogBuilder(4);
        progressDialog.title = UiUtils.getStringSafe(ResourceIds.dialogTitle);
        progressDialog.message = UiUtils.getStringSafe(ResourceIds.reloadMessage);
        progressDialog.okText = UiUtils.getStringSafe(ResourceIds.reloadConfirm);
        progressDialog.cancelText = UiUtils.getStringSafe(ResourceIds.reloadCancel);
        progressDialog.setRetryInfo(UiUtils.getStringSafe(ResourceIds.buttonsTitle), UiUtils.getStringSafe(ResourceIds.reloadConfirm), UiUtils.getStringSafe(ResourceIds.reloadExit));
        progressDialog.listener2 = new SaveCallback(this);
        progressDialog.showDialog(webView.activity);
    }

    void showSaveDialog() {
        // Returns when the activity is gone, so no dialog is built for a finished activity.
        if (UiUtils.isActivityGone(webView.activity)) {
            return;
        }
        DialogBuilder dialog = new DialogBuilder(2);
        dialog.title = UiUtils.getStringSafe(ResourceIds.dialogTitle);
        dialog.message = UiUtils.getStringSafe(ResourceIds.saveMessage);
        dialog.cancelText = UiUtils.getStringSafe(ResourceIds.saveCancel);
        dialog.okText = UiUtils.getStringSafe(ResourceIds.saveConfirm);
        dialog.setRetryInfo(UiUtils.getStringSafe(ResourceIds.buttonsTitle), UiUtils.getStringSafe(ResourceIds.saveMiddle), UiUtils.getStringSafe(ResourceIds.saveCancel));
        dialog.showDialog(webView.activity);
        dialog.listener2 = new ActionCallback() {
            @Override
            public void onConfirm() {
                showExitDialog();
                // Mode 1 is the value the page receives from this dialog. EditorWebView.save sends
                // mode 0.
                webView.jsBridge.startDownload(1);
            }

            @Override
            public void onCancel() {
                webView.closeEditor();
            }
        };
    }
}
