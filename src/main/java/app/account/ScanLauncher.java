package app.account;

import android.app.Activity;
import android.content.Intent;

import app.callback.ResultCallback;
import app.sdk.AppLog;

/**
 * Singleton that starts a scanner and keeps the caller's observer.
 */
public class ScanLauncher {
    private static ScanLauncher instance;
    public static ScanLauncher getInstance() {
        if (instance == null)
            instance = new ScanLauncher();
        return instance;
    }
    private ResultCallback callback;
    private String resultPath;
    private boolean isBusy = false;
    private String[] resultParts = null;

    public void launchScanner(Activity activity, ResultCallback observer) {
        // The observer is stored before anything else happens in this method.
        callback = observer;
        AppLog.logScanStart();
        new Object() {};
        throw null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getResultPath() {
        return this.resultPath;
    }

}
