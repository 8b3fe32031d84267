/*
 * Drives the reload and save dialogs for one EditorView host, and keeps both a reusable countdown
 * and the latest reload dialog. showLoadingDialog replaces any open reload dialog and hands its
 * buttons to UnloadCallback. showSaveDialog asks about saving before leaving; confirming it starts
 * the countdown through confirmLeave and then saves. A cancelled countdown reloads the host with
 * error code 1.
 */
package app.webview;

import app.analytics.EditorEvents;

import app.sdk.AppLog;

import app.callback.ActionCallback;

import app.ui.CountdownDialog;
import app.ui.DialogBuilder;

import app.promo.UiUtils;

import java.util.HashMap;

import app.resources.ResourceIds;

class EditorPageLoader {
    final EditorView host;
    /**
     * confirmLeave and cancelRequest share this one countdown, so cancelRequest stops whichever
     * countdown confirmLeave last started.
     */
    private final CountdownDialog client;
    /**
     * Holds the last reload dialog shown, so the next showLoadingDialog call can dismiss it before
     * showing a new one.
     */
    DialogBuilder dialog;

    public EditorPageLoader(EditorView host) {
        this.host = host;
        this.client = new CountdownDialog();
        this.client.timeoutMillis = 20000;
        this.client.startValue = ResourceIds.countdownStartText;
        this.client.endValue = ResourceIds.countdownEndText;
    }

    void cancelRequest() {
        this.client.stop();
    }

    void showLoadingDialog(int refCount) {
        EditorEvents.track(refCount);
        // Stops the page load only while the host activity is still alive.
        AppLog.runIfActivityAlive(this.host.activity, this.host::stopLoading);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        this.dialog = new DialogBuilder(4);
        this.dialog.title = UiUtils.getStringSafe(ResourceIds.dialogTitle);
        this.dialog.message = UiUtils.getStringSafe(ResourceIds.reloadMessage);
        this.dialog.confirmText = UiUtils.getStringSafe(ResourceIds.reloadText);
        this.dialog.cancelText = UiUtils.getStringSafe(ResourceIds.reloadCancelText);
        this.dialog.setSecondaryTexts(UiUtils.getStringSafe(ResourceIds.secondaryTitle), UiUtils.getStringSafe(ResourceIds.reloadText), UiUtils.getStringSafe(ResourceIds.reloadSecondaryText));
        this.dialog.callback = new UnloadCallback(this);
        this.dialog.show(this.host.activity);
    }

    void confirmLeave() {
        // The confirm branch does nothing; only a cancel triggers a reload.
        this.client.start(host.activity, new ActionCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                host.reloadWithError(1);
            }
        });
    }

    void showSaveDialog(final HashMap<String, String> params) {
        // Returns early when the activity is gone, because the dialog is shown on that activity.
        if (UiUtils.isActivityGone(host.activity)) return;

        DialogBuilder dialog = new DialogBuilder(2);

        dialog.title = UiUtils.getStringSafe(ResourceIds.dialogTitle);
        dialog.message = UiUtils.getStringSafe(ResourceIds.saveMessage);
        dialog.cancelText = UiUtils.getStringSafe(ResourceIds.saveCancelText);
        dialog.confirmText = UiUtils.getStringSafe(ResourceIds.saveConfirmText);
        dialog.setSecondaryTexts(UiUtils.getStringSafe(ResourceIds.secondaryTitle), UiUtils.getStringSafe(ResourceIds.saveSecondaryText), UiUtils.getStringSafe(ResourceIds.saveCancelText));
        dialog.show(host.activity);
        dialog.callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                confirmLeave();
                // The countdown starts first, then the file at the saveurl parameter is saved; a
                // missing key passes null.
                host.saveFile(params.get("saveurl"), true);
            }

            @Override
            public void onCancel() {
                host.closeEditor();
            }
        };
    }
}
