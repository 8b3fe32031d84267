// Stand-in for XXPermissions (com.hjq.permissions, not served): the members this app calls.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * Hooks around a request. The defaults do the work: launch asks the system, granted and denied
 * pass the outcome to the callback, finish does nothing.
 */
public interface OnPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> requestPermissions,
                                         PermissionFragmentFactory<?, ?> fragmentFactory,
                                         OnPermissionDescription permissionDescription,
                                         OnPermissionCallback callback) {
        // Ignores fragmentFactory and permissionDescription, which the library uses to host and
        // explain the request.
        XXPermissions.launch(this, activity, requestPermissions, callback);
    }

    default void grantedPermissionRequest(Activity activity, List<String> allPermissions,
                                          List<String> grantedPermissions, boolean allGranted,
                                          OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    default void deniedPermissionRequest(Activity activity, List<String> allPermissions,
                                         List<String> deniedPermissions, boolean doNotAskAgain,
                                         OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    default void finishPermissionRequest(Activity activity, List<String> allPermissions,
                                         boolean skipRequest, OnPermissionCallback callback) {
    }
}
