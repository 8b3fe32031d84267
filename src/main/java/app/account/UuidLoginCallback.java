/*
 * Finishes ensureLoggedIn after a uuid login: it logs the outcome and hands it to the waiting
 * BoolCallback on the main thread.
 */
package app.account;

import app.callback.BoolCallback;
import app.callback.ResultCallback;
import app.sdk.AppLog;

class UuidLoginCallback implements ResultCallback<Boolean> {
    final AccountManager accountManager;
    final BoolCallback callback;
    UuidLoginCallback(AccountManager accountManager, BoolCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public void onError(Object errorMsg) {
        AppLog.logDebug("uuid login failed");
        AppLog.runOnMainThread(() -> {
            callback.onError(errorMsg);
        });
    }

    @Override
    public void onSuccess(Boolean data) {
        AppLog.logDebug("uuid login success");
        AppLog.runOnMainThread(() -> {
            // The result is whether the manager counts as logged in after the login, not the
            // islogin value passed in as data.
            Boolean isLoggedIn = accountManager.isLoggedIn();
            callback.onResult(isLoggedIn);
        });
    }
}
