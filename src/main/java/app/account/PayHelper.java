/*
 * Exposes a payment availability check, true unless UserInfo.isRestricted reports a restriction,
 * and a lazily created shared instance.
 */
package app.account;

import app.model.UserInfo;

public class PayHelper {
    private static PayHelper instance;

    public static boolean isAvailable() {
        return !UserInfo.isRestricted();
    }

    public static PayHelper getInstance() {
        if (instance == null)
            instance = new PayHelper();
        return instance;
    }

    public void reset() {
        AccountManager.getInstance().isFirstLaunch();
    }
}
