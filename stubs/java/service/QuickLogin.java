// Stand-in for the carrier one-tap phone login, whose SDK is not on this machine: it signs in
// through the app's own phone login (SMS code popup) instead, and answers true once signed in.
package service;

import androidx.fragment.app.FragmentActivity;

import access.AccessMgr;
import app.callback.ResultCallback;

public class QuickLogin {
    private static QuickLogin instance;

    public static QuickLogin getInstance() {
        if (instance == null)
            instance = new QuickLogin();
        return instance;
    }

    public void login(FragmentActivity activity, ResultCallback<Boolean> callback) {
        AccessMgr.requireLogin(activity, () -> {
            callback.onSuccess(true);
            return kotlin.Unit.INSTANCE;
        });
    }
}
