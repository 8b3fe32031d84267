package app.vip;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import access.AccessMgr;
import app.account.AccountManager;

/** The VIP promotion entry of the profile page: on when the cloud settings say "promo" = 1. */
public class VipHelper {

    public static boolean isPromoEnabled() {
        AccountManager am = AccountManager.getInstance();
        // With no cloud settings loaded, the entry stays off.
        return am.sdkSettings != null && "1".equals(am.getSetting("promo"));
    }

    /** The promotion is the paywall, reached through the login check as every VIP entry is. */
    public static void openPromo(Activity activity) {
        // The activity must be a FragmentActivity; any other kind throws ClassCastException.
        AccessMgr.requestVip((FragmentActivity) activity, true);
    }
}
