package talrotor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import access.AccessMgr;

/** Opens the login sheet for the profile page's login area. */
public class DocOpener {
    private static DocOpener instance;

    public static DocOpener getInstance() {
        if (instance == null)
            instance = new DocOpener();
        return instance;
    }

    public void show(Activity activity) {
        // The activity must be a FragmentActivity, or the cast throws; nothing runs after the
        // login.
        AccessMgr.requireLogin((FragmentActivity) activity, () -> kotlin.Unit.INSTANCE);
    }
}
