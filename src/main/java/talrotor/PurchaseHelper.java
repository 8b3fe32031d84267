package talrotor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import access.AccessMgr;

/**
 * Opens the VIP purchase page (the paywall that AccessMgr shows after the login check).
 */
public final class PurchaseHelper {
    private static PurchaseHelper instance;

    public static PurchaseHelper getInstance() {
        if (instance == null) {
            instance = new PurchaseHelper();
        }
        return instance;
    }

    public void open(Activity activity) {
        AccessMgr.requestVip((FragmentActivity) activity, true);
    }
}
