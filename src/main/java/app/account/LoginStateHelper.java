package app.account;

import android.app.Activity;

import app.callback.BoolCallback;

// Delivers pending login and authorization results on the UI thread of their activity.
public class LoginStateHelper {

    protected Activity activity;
    protected BoolCallback<Boolean> loginCallback;
    protected BoolCallback<Boolean> authCallback;
    protected Activity authActivity;
    protected String openId = null;

    /**
     * The callback is cleared before it is posted, so each pending login result is delivered at
     * most once.
     */
    public void notifyLoginState() {
        if (loginCallback == null)
            return;
        // A destroyed or finishing activity drops the callback instead of running UI work on it.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            loginCallback = null;
            return;
        }
        BoolCallback<Boolean> callback = loginCallback;
        loginCallback = null;
        activity.runOnUiThread(() -> callback.onResult(AccountManager.getInstance().isLoggedIn()));
    }

    public void verifyLoginState() {
        if (authCallback == null)
            return;
        if (authActivity == null || authActivity.isDestroyed() || authActivity.isFinishing()) {
            authCallback = null;
            return;
        }

        // The callback is taken before the UI-thread task is posted, so a second call before it
        // runs finds none and posts nothing.
        BoolCallback<Boolean> callback = authCallback;
        authCallback = null;
        authActivity.runOnUiThread(() -> {
            if (AccountManager.getInstance().isUserBound()) {
                callback.onResult(true);
            } else if (FreeTryManager.getInstance().canUse(openId)) {
                FreeTryManager.getInstance().recordUse(openId);
                callback.onResult(true);
            } else
                callback.onResult(false);
        });
    }
}
