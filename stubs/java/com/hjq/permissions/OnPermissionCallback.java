// Stand-in for XXPermissions (com.hjq.permissions, not served): the members this app calls.
package com.hjq.permissions;

import java.util.List;

/** Told which permissions were granted, and which were denied (doNotAskAgain when permanently). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
