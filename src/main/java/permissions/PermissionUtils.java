/*
 * Requests image-read access through the activity's classic permission call and keeps the callback
 * in a static field until the activity forwards its onRequestPermissionsResult here; without that
 * forwarding the callback is never called.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final int REQUEST_CODE = 0x5e1;
    private static Callback pending;

    public interface Callback {
        void onResult(boolean granted);
    }

    /** Asks for the permission to read images; the callback gets whether it is granted. */
    public static void requestPermission(Activity activity, Callback callback) {
        // API 33 and up reads images with READ_MEDIA_IMAGES, older versions with
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        // Only one callback waits at a time: a second request before the answer replaces the
        // first.
        pending = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or arriving with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) return;
        Callback callback = pending;
        // Cleared before the call so the callback can start a new request.
        pending = null;
        callback.onResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
