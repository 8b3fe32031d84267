package app.permission;

import android.app.Activity;

import java.util.List;

/**
 * Told when the reason for a permission is to be explained, and when the system prompt is asked for.
 */
public interface PermissionCallback {
    /**
     * PermissionBuilder never calls onRationale; it calls only onRequest.
     */
    void onRationale(Activity activity, List<String> permissions);

    void onRequest(Activity activity, List<String> permissions);
}
