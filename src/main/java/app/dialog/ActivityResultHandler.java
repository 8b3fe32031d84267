/*
 * Passes a finished activity result on to its handlers in a fixed order: the permission helper
 * first, then the result dispatcher, then the shared file picker if one is set.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import app.file.FilePicker;

import app.result.PermissionHelper;
import app.result.ResultDispatcher;

import app.ui2.Dismissible;

public class ActivityResultHandler extends Dismissible {

    public static final int[] requestCodes = new int[]{0};

    public static final int[] resultCodes = new int[]{0};

    public static boolean enabled = true;

    public static boolean loggingEnabled = true;

    static FilePicker resultListener = new FilePicker();


    /**
     * Always returns true, so the result counts as handled whether or not a file picker is
     * present.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        PermissionHelper.handlePermissionResult(activity, requestCode, resultCode, intent);
        ResultDispatcher.dispatch(activity, requestCode, resultCode, intent);
        FilePicker filePicker = resultListener;
        if (filePicker == null) return true;
        filePicker.onActivityResult(requestCode, resultCode, intent);
        return true;
    }
}
