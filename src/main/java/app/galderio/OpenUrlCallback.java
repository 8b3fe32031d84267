/*
 * Finishes GaldeRioMgr.openUrl after fetchEditInfo resolves an editor URL, and hides the loading
 * dialog on both outcomes. openUrl always passes 0 as fileSize, so the editor activity starts with
 * size 0. Errors show the save-error toast and drop the error object.
 */
package app.galderio;

import app.ui.LoadingDialog;

import android.app.Activity;

import app.callback.BoolCallback;

import app.ui.ToastUtil;

public final class OpenUrlCallback implements BoolCallback<String> {
    final Activity activity;
    final long fileSize;
    final String filePath;
    final boolean forceSave;

    OpenUrlCallback(Activity activity, long fileSize, String filePath, boolean forceSave) {
        this.activity = activity;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.forceSave = forceSave;
    }

    @Override
    public void onResult(String sessionUrl) {
        LoadingDialog.hideLoading();
        GaldeRioMgr.instance.startEditorActivity(this.activity, sessionUrl, this.fileSize, this.filePath, this.forceSave);
    }

    @Override
    public void onError(Object o) {
        LoadingDialog.hideLoading();
        ToastUtil.showSaveError();
    }
}
