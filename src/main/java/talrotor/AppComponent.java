/*
 * Singleton that holds the file about to be edited and decides how the editor is opened. Each open
 * method first calls reset. It then fills currentFile, currentPath or currentId, along with
 * outputPath and fileSize, and ends in startEditor, mostly behind a login gate. startEditor opens
 * the editor at once when a cloud id is already known or isVip holds. Otherwise it shows a loading
 * dialog and calls requestEdit, which asks OfficeEditorMgr for an id, stores it in currentId and
 * opens the editor on success.
 */
package talrotor;

import app.ui2.WebBridge;

import app.account.AccountManager;
import app.account.OfficeEditorMgr;
import app.ui.LoadingDialog;
import app.file.FileInfo;
import app.file.FileUtils;
import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.resources.ResourceStrings;
import app.sdk.AppContext;
import app.ui.ToastUtil;
import galderio.FeatureFlags;
import access.AccessMgr;
import app.callback.BoolCallback;
import kotlin.Unit;
import app.util.StringUtils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

public class AppComponent {
    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static AppComponent instance;

    public FileInfo currentFile;
    public String currentPath; // 本地文件路径 或 文件链接
    public String currentId;   // 云端文件id
    public String outputPath;
    /**
     * Starts at 1; openLocalFile also sets it back to 1.
     */
    public long fileSize = 1;

    public static AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }
    void startEditor(Activity activity) {
        // outputPath goes through FeatureFlags.toEditableName before any branch, so every path
        // below uses the converted name.
        outputPath = FeatureFlags.toEditableName(outputPath);
        if (getInstance().currentId != null) {
            AppNavigator.getInstance().openEditor(activity);
            return;
        }

        if (VipManager.getInstance().isVip()) {
            AppNavigator.getInstance().openEditor(activity);
            return;
        }

        // The activity must implement WebBridge, or this cast throws.
        WebBridge webBridge = (WebBridge) activity;
        if (UiUtils.isActivityGone(webBridge)) {
            return;
        }

        LoadingDialog.show(webBridge);
        requestEdit(new BoolCallback() {
            @Override
            public void onError(Object obj) {
                LoadingDialog.hideLoading();
                ToastUtil.showError(obj, ResourceIds.FILE_OPEN_ERROR);
            }

            @Override
            public void onResult(Object obj) {
                // The callback can arrive after the activity is gone; in that case the dialog is
                // left as it is and no editor is started.
                if (UiUtils.isActivityGone(webBridge)) {
                    return;
                }

                LoadingDialog.hideLoading();
                AppNavigator.getInstance().openEditor(activity);
            }
        });
    }

    void startEditorOnUiThread(Activity activity) {
        AccessMgr.requireLogin((FragmentActivity) activity, () -> {
            startEditor(activity);
            return Unit.INSTANCE;
        });
    }

    public String getFilesFolder() {
        File pivotFile = AppContext.context.getFilesDir();
        // The result ends with a slash, so a file name can be appended directly, as prepareAndOpen
        // does.
        return pivotFile.getAbsolutePath() + "/myfiles/";
    }

    public void prepareAndOpen(Activity activity, FileInfo fileInfo, boolean unique) {
        // reset runs before the login gate, so the old file fields are cleared even if login does
        // not complete.
        reset();
        AccessMgr.requireLogin((FragmentActivity) activity, () -> {
            AppComponent sharedInstance = this;
            // 20 * 512 * 1024 is 10,485,760 bytes; an unbound account with a larger file gets a
            // toast and nothing opens.
            if (!AccountManager.getInstance().isUserBound() && fileInfo.fileSize > 20 * 512 * 1024) { // 10M
                ToastUtil.showLong(ResourceStrings.getStringById(10));
                return Unit.INSTANCE;
            }

            sharedInstance.currentFile = fileInfo;
            sharedInstance.fileSize = fileInfo.fileSize;
            // With unique set, the path is built through FileUtils.buildDestPath; otherwise the
            // sanitized full name is appended to the files folder.
            if (unique) {
                sharedInstance.outputPath = FileUtils.buildDestPath(getFilesFolder(), fileInfo);
            } else {
                String safeFileName = StringUtils.sanitizeFileName(fileInfo.getFullName());
                sharedInstance.outputPath = getFilesFolder() + safeFileName;
            }

            sharedInstance.startEditor(activity);
            return Unit.INSTANCE;
        });
    }

    public void openFromCloud(Activity activity, String cloudId, String localUrl, long localPath) {
        reset();
        this.currentId = cloudId;
        this.outputPath = localUrl;
        // The parameter named localPath is stored as the size, and localUrl is stored as
        // outputPath.
        this.fileSize = localPath;
        startEditorOnUiThread(activity);
    }

    public void openLocalFile(Activity activity, String localFilePath, String newLocalFileName) {
        reset();
        this.currentPath = localFilePath;
        FileInfo fileInfo = FileUtils.parseFileInfo(localFilePath);
        fileInfo.fileName = newLocalFileName;

        this.fileSize = 1;
        this.outputPath = FileUtils.buildDestPath(getFilesFolder(), fileInfo);
        startEditorOnUiThread(activity);
    }

    void reset() {
        // outputPath and fileSize are not cleared here; each open method sets them itself.
        currentFile = null;
        currentPath = null;
        currentId = null;
    }
    public void requestEdit(BoolCallback callback) {
        // currentPath is checked before currentFile; with neither set, no request is made and the
        // callback is never called.
        if (currentPath != null) {
            requestEditByCloudId(currentPath, 0, callback);
        } else if (currentFile != null) {
            requestEditByFile(currentFile, callback);
        }
    }

    void requestEditByCloudId(String filePath, long index, BoolCallback callback) {
        OfficeEditorMgr.getInstance().openFile(filePath, index, "edit", new BoolCallback<String>() {
            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }

            @Override
            public void onResult(String obj) {
                // The returned id is saved before the caller is told, so startEditor and later
                // calls can see it.
                AppComponent.this.currentId = obj;
                callback.onResult(obj);
            }
        });
    }

    void requestEditByFile(FileInfo fileInfo, BoolCallback callback) {
        OfficeEditorMgr.getInstance().openLocalFile(fileInfo, "edit", new BoolCallback<String>() {
            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }

            @Override
            public void onResult(String obj) {
                AppComponent.this.currentId = obj;
                callback.onResult(obj);
            }
        });
    }
}
