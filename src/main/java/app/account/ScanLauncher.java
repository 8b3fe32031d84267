/*
 * Starts a sign-in flow and routes its activity result back to one stored observer.
 * launchGoogleSignIn saves the observer and passes onActivityResult as the result handler.
 * onActivityResult then delivers the account JSON, or the result code as an error.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;

import app.callback.ResultCallback;
import app.sdk.AppLog;

import org.json.JSONObject;

import signin.GoogleSignInStandIn;

/**
 * Singleton that starts Google sign-in and keeps the caller's observer.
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

    public void launchGoogleSignIn(Activity activity, ResultCallback observer) {
        callback = observer;
        AppLog.logScanStart();
        GoogleSignInStandIn.signIn(activity, this::onActivityResult);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != GoogleSignInStandIn.REQUEST_CODE || callback == null)
            return;
        ResultCallback observer = callback;
        // Cleared before dispatch so that a result reaches the observer at most once. Later
        // results are ignored until the next launch, and a new launch replaces any observer still
        // waiting.
        callback = null;
        JSONObject account = GoogleSignInStandIn.getSignedInAccount(resultCode, data);
        if (account != null)
            observer.onSuccess(account);
        else
            observer.onError(resultCode);
    }

    public String getResultPath() {
        return this.resultPath;
    }

}
