package common;

import app.account.AccountManager;
import app.callback.ResultCallback;
import app.event.EventBus;

/** App-wide notices of screens closing. */
public class EventCenter {
    /** Posted on the event bus once the VIP state has been read again after the VIP centre closed. */
    public static final int VIP_CENTER_CLOSED = 10010;
    private static EventCenter instance;

    public static EventCenter getInstance() {
        if (instance == null) instance = new EventCenter();
        return instance;
    }

    /** A purchase may have been made in the centre, so the profile (and its VIP flag) is read again. */
    public void onVipCenterClosed() {
        // A logged-out user has no profile to reload, so nothing is posted.
        if (!AccountManager.getInstance().isLoggedIn()) return;
        AccountManager.getInstance().loadUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                EventBus.getInstance().post(VIP_CENTER_CLOSED);
            }

            // A failed reload posts nothing, so listeners keep the VIP state they had.
            @Override
            public void onError(Object error) {
            }
        });
    }
}
