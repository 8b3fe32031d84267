package talrotor;

import android.app.Activity;

import app.event.EventBus;
import app.sdk.AppLog;

/**
 * Start-up of the document side of the app; the open main screen is AppNavigator.session.
 */
public class TalroTorManager {
    private static TalroTorManager instance;

    public static TalroTorManager getInstance() {
        if (instance == null) {
            instance = new TalroTorManager();
        }
        return instance;
    }

    /**
     * Prepares the files folder, the free uses and the editor callbacks.
     */
    public void init() {
        // Everything listed is done inside VipManager.init.
        VipManager.getInstance().init();
    }

    /**
     * Makes the document lists read the folders again (DocViewModel listens for event 620001).
     */
    public void refresh() {
        EventBus.getInstance().post(620001);
    }

    /**
     * Only writes a debug line naming the activity; nothing is shown.
     */
    public void showWeChatTip(Activity activity) {
        AppLog.logDebug("wechat tip on %s", activity.getClass().getSimpleName());
    }
}
