package app.result;

import android.app.Activity;
import android.content.Intent;

import app.sdk.AppLog;

/**
 * Runtime permissions answer through onRequestPermissionsResult (permissions.PermissionUtils) and
 * the activity result registry (permission.PermissionRequester); the app opens no permission page
 * that answers through onActivityResult, so such a result is only logged.
 */
public class PermissionHelper {
    public static void handlePermissionResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; the result changes no state and calls nothing back.
        AppLog.logDebug("permission result %d %d on %s", requestCode, resultCode, activity.getClass().getSimpleName());
    }
}
