/*
 * Entry points that open, rename, edit or fetch files for editing, each choosing between two
 * editors. Most run behind AccessMgr.requireLogin and then check FeatureFlags.isWebViewUsable.
 * When it is true the file goes to GaldeRioMgr; otherwise it goes to AppComponent, which sets its
 * own state and opens its editor. registerCallbacks installs the listener that GaldeRioMgr uses to
 * report editor events back to the app.
 */
package talrotor;

import app.sdk.AppLog;
import app.galderio.GaldeRioMgr;
import app.account.AccountManager;
import app.file.FileInfo;
import app.file.FileUtils;
import app.ui.ToastUtil;
import app.resources.ResourceStrings;
import app.callback.BoolCallback;
import galderio.FeatureFlags;
import access.AccessMgr;
import kotlin.Unit;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

public class FileOpener {
    public static void registerCallbacks() {
        GaldeRioMgr editor = GaldeRioMgr.instance;
        editor.ensureLifecycleObserver();
        // When the editor is ready, the recovery screen opens. A close that needs recovery ends
        // the session, and errors are ignored. Export only logs its arguments and reports success.
        editor.setEditorListener(new GaldeRioMgr.EditorListener() {
            @Override // GaldeRioMgr.EditorListener
            public void onEditorReady(Activity activity) {
                AppNavigator.getInstance().openRecovery(activity);
            }

            @Override // GaldeRioMgr.EditorListener
            public void onEditorClosed(Activity activity, boolean needsRecovery) {
                if (needsRecovery) {
                    AppNavigator.getInstance().endSession();
                }
            }

            @Override // GaldeRioMgr.EditorListener
            public void onEditorError(Activity activity) {
            }

            @Override // GaldeRioMgr.EditorListener
            public boolean useCustomExport() {
                return false;
            }

            @Override // GaldeRioMgr.EditorListener
            public void onExportRequested(Activity activity, String fileUrl, String fileName, String fileExt, BoolCallback<Boolean> callback) {
                AppLog.logDebug("saveurl="+ fileUrl);
                AppLog.logDebug("filename="+ fileName);
                AppLog.logDebug("fileext="+ fileExt);

                // Success is reported without anything being saved to fileUrl here.
                callback.onResult(true);
            }
        });
    }

    // 打开指定文件 ==================================
    public static void openFile(Activity activity, FileInfo fileInfo) {
        AccessMgr.requireLogin((FragmentActivity) activity, () -> {
            // The same 10,485,760-byte limit for unbound accounts that AppComponent.prepareAndOpen
            // uses.
            if (!AccountManager.getInstance().isUserBound() && fileInfo.fileSize > 20 * 512 * 1024) { // 10M
                ToastUtil.showLong(ResourceStrings.getStringById(10));
                return Unit.INSTANCE;
            }

            String destPath = FileUtils.buildDestPathFromUrl(AppComponent.getInstance().getFilesFolder(), fileInfo.getFullName());
            if (FeatureFlags.isWebViewUsable(fileInfo)) {
                GaldeRioMgr.instance.openFile(activity, fileInfo, destPath, true);
            } else {
                // Passing true for unique makes AppComponent build the output path through
                // FileUtils.buildDestPath.
                AppComponent.getInstance().prepareAndOpen(activity, fileInfo, true);
            }

            return Unit.INSTANCE;
        });
    }

    // 通过uri打开文件
    public static void openUri(Activity activity, Uri uri) {
        FileInfo fileInfo = FileUtils.getFileInfo(uri);
        // The usable case goes through openFile, and so through its login gate and size check; the
        // other case relies on prepareAndOpen's own gate and check.
        if (FeatureFlags.isWebViewUsable(fileInfo)) {
            openFile(activity, fileInfo);
        } else {
            AppComponent.getInstance().prepareAndOpen(activity, fileInfo, true);
        }
    }

    // 重命名文件 ======================================
    public static void renameFile(Activity activity, String fileUrl, String newFileName) {
        AccessMgr.requireLogin((FragmentActivity) activity, () -> {
            String filesFolder = AppComponent.getInstance().getFilesFolder();
            FileInfo fileInfo = FileUtils.parseFileInfo(fileUrl);
            // Picks a free path in the files folder for the new name, keeping the original file's
            // extension.
            String destPath = FileUtils.findAvailablePath(filesFolder, newFileName, fileInfo.fileExt);

            if (FeatureFlags.isWebViewUsable(fileInfo)) {
                GaldeRioMgr.instance.openUrl(activity, fileUrl, destPath, false);
            } else {
                AppComponent.getInstance().openLocalFile(activity, fileUrl, newFileName);
            }

            return Unit.INSTANCE;
        });
    }

    // 编辑指定文件 ======================================
    public static void editFile(Activity activity, FileInfo fileInfo) {
        AccessMgr.requireLogin((FragmentActivity) activity, () -> {
            // The target is the files folder plus the full name, with no check for an existing
            // file.
            String targetPath = AppComponent.getInstance().getFilesFolder() + fileInfo.getFullName();

            if (FeatureFlags.isWebViewUsable(fileInfo)) {
                GaldeRioMgr.instance.openFile(activity, fileInfo, targetPath, false);
            } else {
                // Passing false for unique makes AppComponent build the path from the sanitized
                // full name instead.
                AppComponent.getInstance().prepareAndOpen(activity, fileInfo, false);
            }

            return Unit.INSTANCE;
        });
    }

    // 编辑云端文件
    public static void openCloudFile(Activity activity, String fileId, String fileName, Long fileSize) {
        AccessMgr.requireLogin((FragmentActivity) activity, () -> {
            FileInfo fileInfo = FileUtils.parseFileInfo(fileName);
            // A name that cannot be parsed ends the call with no message.
            if (fileInfo == null) {
                return Unit.INSTANCE;
            }

            if (FeatureFlags.isWebViewUsable(fileInfo)) {
                GaldeRioMgr.instance.startEditorActivity(activity, fileId, fileSize, fileName, true);
            } else {
                // fileSize must not be null here, because openFromCloud takes a primitive long.
                AppComponent.getInstance().openFromCloud(activity, fileId, fileName, fileSize);
            }

            return Unit.INSTANCE;
        });
    }
}
