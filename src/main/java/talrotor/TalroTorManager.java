package talrotor;

import android.app.Activity;

import app.editor.OcrMainActivity;
import app.event.EventBus;
import app.sdk.AppLog;

/**
 * Start-up of the document side of the app and a handle on the main screen while it is open.
 */
public class TalroTorManager {
    private static TalroTorManager instance;

    /**
     * The main screen, set by OcrMainActivity.onCreate.
     */
    public OcrMainActivity activity;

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
        VipManager.getInstance().init();
    }

    /**
     * Makes the document lists read the folders again (DocViewModel listens for event 620001).
     */
    public void refresh() {
        EventBus.getInstance().post(620001);
    }

    public void showWeChatTip(Activity activity) {
        AppLog.logDebug("wechat tip on %s", activity.getClass().getSimpleName());
    }
}
