/*
 * Handles file transfers with user feedback: it downloads a URL with delayed result toasts, copies
 * or renames a file within a directory through an input dialog, and asks the server whether a temp
 * file exists. All outcomes reach callers through callbacks, while the dialog and toasts go
 * through shared UI singletons.
 */
package app.account;

import android.app.Activity;

import app.callback.BoolCallback;
import app.callback.InputCallback;
import app.callback.ResultCallback;
import app.sdk.AppLog;
import app.file.DocRepository;
import app.file.FileInfo;
import app.file.FileUtils;
import app.model.OssConfig;
import app.resources.ResourceIds;
import app.ui.InputDialog;
import app.ui.ToastUtil;
import app.util.FileDownloader;
import app.util.StringUtils;

import org.json.JSONObject;

import java.io.File;

public class FileTransferManager {
    private static FileTransferManager instance;
    public static FileTransferManager getInstance() {
        if (instance == null)
            instance = new FileTransferManager();
        return instance;
    }
    /**
     * saveFileToDir compares its mode against these values. They are not final, so reassigning
     * them changes which numbers that method recognises.
     */
    public static int MODE_MOVE = 1;
    public static int MODE_COPY = 2;

    public void downloadAndNotify(final Activity activity, String url, final String savePath, int successMessageRes,
                                  final BoolCallback<Object> callback) {
        // Toasts appear on the main thread after a delay: 500 ms on failure and 1000 ms on
        // success. The callback may be null, and success reports a null result.
        FileDownloader.downloadFile(url, savePath, new ResultCallback<String>() {
            @Override
            public void onError(Object result) {
                AppLog.runOnMainThreadDelayed(500, () -> {
                    ToastUtil.showShortRes(ResourceIds.downloadFailed);
                    if (callback != null)
                        callback.onError(result);
                });
            }

            @Override
            public void onSuccess(String data) {
                AppLog.runOnMainThreadDelayed(1000, () -> {
                    ToastUtil.showShortRes(successMessageRes);
                    if (callback != null)
                        callback.onResult(null);
                });
            }
        });
    }

    public void saveFileToDir(Activity activity, final String dir, final FileInfo info, final int mode,
                              final BoolCallback<Object> fileCallback) {
        InputCallback<String> callback = new InputCallback<String>() {
            @Override
            public void onInput(String text) {
                // The typed name is sanitized and rejected if it is empty or already taken in dir;
                // otherwise it gets the source extension, so "report" with fileExt "pdf" becomes
                // "report.pdf". A rejection only shows a toast and leaves fileCallback uncalled.
                String newName = StringUtils.sanitizeFileName(text);
                if (StringUtils.isEmpty(newName)) {
                    ToastUtil.showShortRes(ResourceIds.invalidFileName);
                    return;
                }
                String fullName = newName + "." + info.fileExt;
                if (DocRepository.exists(dir, fullName)) {
                    ToastUtil.showShortRes(ResourceIds.fileAlreadyExists);
                    return;
                }
                // Paths are joined by plain concatenation, so dir needs a trailing separator:
                // "/docs/" with "a.pdf" gives "/docs/a.pdf".
                File srcFile = new File(dir + info.getFullName());
                // A mode other than MODE_COPY or MODE_MOVE touches no file, yet the callback below
                // still fires.
                if (mode == MODE_COPY) {
                    FileUtils.copyFile(srcFile, dir + fullName);
                } else if (mode == MODE_MOVE) {
                    srcFile.renameTo(new File(dir + fullName));
                }
                fileCallback.onResult(null);
            }

            @Override
            public void onCancel() {}
        };
        // The dialog starts with the current file name. Cancelling does nothing and never calls
        // fileCallback.
        InputDialog.getInstance().show(activity, ResourceIds.renameTitle, info.fileName, callback);
    }

    public void checkTempFileExists(String fileName, final ResultCallback<Boolean> callback) {
        OssConfig config = AccountManager.getInstance().sdkSettings.ossConfig;
        // Looks the name up under temp_files in the configured bucket. A failed lookup is reported
        // as false rather than as an error, and a reply without "exist" also means false.
        ApiService.getInstance().getFileInfo(config.bucket, "temp_files", fileName, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object error) {
                callback.onSuccess(false);
            }

            @Override
            public void onSuccess(JSONObject result) {
                Boolean isExist = result.optBoolean("exist", false);
                callback.onSuccess(isExist);
            }
        });
    }

}
