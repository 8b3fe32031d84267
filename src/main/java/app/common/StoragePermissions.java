/*
 * Supplies the XXPermissions interceptor used around permission requests, plus a check for broad
 * storage access. When a request launches, the interceptor shows an InfoDialog explaining the
 * first requested permission and keeps it in pendingDialog. When the request finishes, that dialog
 * is dismissed and the field cleared. On the denied callback with its allGranted flag set, it
 * offers a confirm dialog leading to the app's system settings page. All dialogs go through
 * DialogUtils2, so they are deferred rather than failing once the activity's state is saved.
 */
package app.common;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.PermissionFragmentFactory;
import com.hjq.permissions.XXPermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.dialog.ConfirmDialogFragment;
import app.policy.PolicyItem;
import app.resources.ResourceIds;
import app.ui.InfoDialog;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class StoragePermissions {
    public static final StoragePermissions INSTANCE = new StoragePermissions();

    private StoragePermissions() {}

    public static final class StoragePermissionCallback implements OnPermissionInterceptor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private InfoDialog pendingDialog;

        /**
         * Picks a rationale string by permission, passing the app name as both format arguments.
         * Image and video media share one text, and MANAGE_EXTERNAL_STORAGE and
         * WRITE_EXTERNAL_STORAGE share the storage text. Any other permission yields an empty
         * string.
         */
        private String getRationaleMessage(String permission) {
            String tip = AppLog.getAppName();
            switch (permission) {
                case Manifest.permission.READ_MEDIA_IMAGES:
                    return AppContext.context.getString(ResourceIds.permission_rationale_media, tip, tip);
                case Manifest.permission.READ_MEDIA_AUDIO:
                    return AppContext.context.getString(ResourceIds.permission_rationale_audio, tip, tip);
                case Manifest.permission.CAMERA:
                    return AppContext.context.getString(ResourceIds.permission_rationale_camera, tip, tip);
                case Manifest.permission.RECORD_AUDIO:
                    return AppContext.context.getString(ResourceIds.permission_rationale_microphone, tip, tip);
                case Manifest.permission.READ_MEDIA_VIDEO:
                    return AppContext.context.getString(ResourceIds.permission_rationale_media, tip, tip);
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    return AppContext.context.getString(ResourceIds.permission_rationale_storage, tip, tip);
                default:
                    return "";
            }
        }

        /**
         * The rationale message is the only text given to the confirm dialog; the listener passed
         * to setResultListener opens the settings page for this app.
         */
        private void showRationale(AppCompatActivity activity, String permission) {
            String message = getRationaleMessage(permission);
            DialogFragment confirmDialog = ConfirmDialogFragment.Companion
                    .createDefault(ConfirmDialogFragment.Companion, null, message, null, null, false, false, 61, null)
                    .setResultListener(() -> openAppSettings(activity));
            DialogUtils2.showSafely(confirmDialog, activity.getSupportFragmentManager());
        }

        private static void openAppSettings(AppCompatActivity activity) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The details settings action needs a package: URI naming the app to show.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        }

        @Override
        public void deniedPermissionRequest(
                Activity activity,
                List<String> allPermissions,
                List<String> deniedPermissions,
                boolean allGranted,
                OnPermissionCallback chainTask
        ) {
            // The default handling runs first. The rationale is then keyed on the first of
            // allPermissions, so the list must be non-empty, and the activity must be an
            // AppCompatActivity for the cast.
            OnPermissionInterceptor.super.deniedPermissionRequest(activity, allPermissions, deniedPermissions, allGranted, chainTask);
            if (allGranted) {
                showRationale((AppCompatActivity) activity, CollectionsKt.first(allPermissions));
            }
        }

        @Override
        public void finishPermissionRequest(
                Activity activity,
                List<String> allPermissions,
                boolean allGranted,
                OnPermissionCallback chainTask
        ) {
            // Dismissing through dismissSafely also cancels a tip dialog that was deferred and
            // never shown. Clearing the field keeps one request's dialog from carrying into the
            // next.
            OnPermissionInterceptor.super.finishPermissionRequest(activity, allPermissions, allGranted, chainTask);
            InfoDialog dialog = pendingDialog;
            if (dialog != null) {
                DialogUtils2.dismissSafely(dialog);
            }
            pendingDialog = null;
        }

        @Override
        public void launchPermissionRequest(
                Activity activity,
                List<String> requestPermissions,
                PermissionFragmentFactory<?, ?> fragmentFactory,
                OnPermissionDescription permissionDescription,
                OnPermissionCallback chainTask
        ) {
            // The default implementation runs first; the tip dialog is only added afterwards, and
            // only when AppLog does not disable tips.
            OnPermissionInterceptor.super.launchPermissionRequest(
                    activity, requestPermissions, fragmentFactory, permissionDescription, chainTask
            );
            if (AppLog.isPermissionTipDisabled()) {
                return;
            }
            // Only the first requested permission chooses the tip; an empty list shows no dialog.
            String permission = CollectionsKt.firstOrNull(requestPermissions);
            if (permission == null) {
                return;
            }
            // 创建自定义对话框
            InfoDialog dialog;
            switch (permission) {
                case Manifest.permission.CAMERA: {
                    String tip = PolicyItem.CAMERA.getTitle();
                    // The policy tip lines are joined with line breaks into one body text.
                    dialog = InfoDialog.newInstance(tip, String.join("\n", PolicyItem.CAMERA.getTip()));
                    break;
                }
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                    String tip = PolicyItem.STORAGE.getTitle();
                    dialog = InfoDialog.newInstance(tip, String.join("\n", PolicyItem.STORAGE.getTip()));
                    break;
                }
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE: {
                    // From Android R on, no tip dialog is shown for all-files access.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        return;
                    }
                    String tip = PolicyItem.STORAGE.getTitle();
                    dialog = InfoDialog.newInstance(tip, String.join("\n", PolicyItem.STORAGE.getTip()));
                    break;
                }
                default:
                    return;
            }
            // Kept so finishPermissionRequest can dismiss it; the cast requires an
            // AppCompatActivity host.
            pendingDialog = dialog;
            if (dialog != null) {
                DialogUtils2.showSafely(dialog, ((AppCompatActivity) activity).getSupportFragmentManager());
            }
        }

        @Override
        public void grantedPermissionRequest(
                Activity activity,
                List<String> allPermissions,
                List<String> grantedPermissions,
                boolean allGranted,
                OnPermissionCallback chainTask
        ) {
            // Adds nothing to the interface's default behaviour.
            OnPermissionInterceptor.super.grantedPermissionRequest(activity, allPermissions, grantedPermissions, allGranted, chainTask);
        }
    }

    /**
     * From Android R on, only all-files access counts. Older versions ask XXPermissions.isGranted
     * about both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE.
     */
    public final boolean isGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return XXPermissions.isGranted(
                    AppContext.context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );
        }
    }
}
