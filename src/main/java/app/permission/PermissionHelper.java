/*
 * Answers at once when no prompt is needed. Otherwise it registers a one-off launcher with the
 * activity's result registry, launches the permission prompt and passes the grant to the callback.
 */
package app.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.callback.BoolCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The permission to save into the gallery: from Android 10 on adding to MediaStore needs none, so
 * the answer is true at once; before that WRITE_EXTERNAL_STORAGE is asked for.
 */
public class PermissionHelper {
    /**
     * Gives every request its own registry key, so two pending requests never share one.
     */
    private static final AtomicInteger seq = new AtomicInteger();

    public static void requestPermission(AppCompatActivity activity, BoolCallback<Boolean> callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onResult(true);
            return;
        }
        // A one-element array lets the result lambda reach its own launcher and unregister it
        // before answering. A launcher registered without a lifecycle owner is not removed on its
        // own.
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("save_permission_" + seq.incrementAndGet(),
                new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher[0].unregister();
                    callback.onResult(granted);
                });
        launcher[0].launch(permission);
    }
}
