package talrotor;

import android.app.Activity;
import android.content.Intent;

import com.galdevik.exceler.VipCenterActivity;

/**
 * Opens the VIP centre (VipCenterActivity), where a logged-in user picks a plan and pays; the
 * caller has asked for the login first.
 */
public final class PurchaseHelper {
    private static PurchaseHelper instance;

    public static PurchaseHelper getInstance() {
        if (instance == null) {
            instance = new PurchaseHelper();
        }
        return instance;
    }

    /**
     * Opened from the caller's activity, so the centre joins its task; no login check happens
     * here.
     */
    public void open(Activity activity) {
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }
}
