/*
 * Second step of GaldeRioMgr.prepareFile. After FileCacheManager uploads the file, fetchEditInfo
 * receives the returned URL, the file's size, the action, the largeFile result of the size check,
 * and true for its last flag. Upload errors reach the listener unchanged.
 */
package app.galderio;

import app.file.FileInfo;

import app.util.DocumentUtils;

import app.callback.BoolCallback;
import app.callback.ErrorCallback;

/**
 * 文件上传回调类.
 * <p>
 * 成功: 调用 {@link GaldeRioMgr#fetchEditInfo} 继续编辑流程,
 * 失败: 直接回调 listener.onError.
 */
public final class UploadCallback implements ErrorCallback {
    final FileInfo fileInfo;
    final String action;
    final DocumentUtils.SizeCheckResult sizeResult;
    final BoolCallback<String> listener;

    UploadCallback(FileInfo fileInfo, String action, DocumentUtils.SizeCheckResult sizeResult, BoolCallback<String> listener) {
        this.fileInfo = fileInfo;
        this.action = action;
        this.sizeResult = sizeResult;
        this.listener = listener;
    }

    @Override
    public void onError(Object error) {
        this.listener.onError(error);
    }

    @Override
    public void onSuccess(String url) {
        GaldeRioMgr.instance.fetchEditInfo(url, this.fileInfo.fileSize, this.action, this.sizeResult.largeFile, true, this.listener);
    }
}
