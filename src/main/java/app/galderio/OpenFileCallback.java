/*
 * Finishes GaldeRioMgr.openFile once prepareFile yields a session URL. Both outcomes first hide
 * the loading dialog that openFile showed with its 15000 timeout. Success starts the editor
 * activity with the file's own size, save path and forceSave flag. Failure shows the save-error
 * toast and drops the error object.
 */
package app.galderio;

import app.file.FileInfo;

import app.ui.LoadingDialog;

import android.app.Activity;

import app.callback.BoolCallback;

import app.ui.ToastUtil;

/**
 * 打开文档的回调类(openFile).
 */
public final class OpenFileCallback implements BoolCallback<String> {
    final Activity activity;
    final FileInfo fileInfo;
    final String fileSavePath;
    final boolean forceSave;

    OpenFileCallback(Activity activity, FileInfo fileInfo, String fileSavePath, boolean forceSave) {
        this.activity = activity;
        this.fileInfo = fileInfo;
        this.fileSavePath = fileSavePath;
        this.forceSave = forceSave;
    }

    @Override
    public void onResult(String sessionUrl) {
        LoadingDialog.hideLoading();
        GaldeRioMgr.instance.startEditorActivity(this.activity, sessionUrl, this.fileInfo.fileSize, this.fileSavePath, this.forceSave);
    }

    @Override
    public void onError(Object o) {
        LoadingDialog.hideLoading();
        ToastUtil.showSaveError();
    }
}
