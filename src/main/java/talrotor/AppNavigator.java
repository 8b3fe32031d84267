/*
 * Lazy singleton that starts the editor, main and recovery activities with plain intents. It also
 * holds the OCR activity whose second tab endSession selects.
 */
package talrotor;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.sdk.AppLog;
import app.editor.OcrMainActivity;
import access.AccessMgr;
import kotlin.Unit;

import com.galdevik.exceler.MainActivity;
import com.galdevik.exceler.RecoveryActivity;
import com.velritec.galderio.GaldeRioActivity;

public class AppNavigator {
    private static AppNavigator instance;
    /**
     * Set by code elsewhere; endSession depends on it.
     */
    public OcrMainActivity session;

    public static AppNavigator getInstance() {
        if (instance == null) {
            instance = new AppNavigator();
        }
        return instance;
    }

    public void openEditor(Activity activity) {
        Intent intent = new Intent(activity, GaldeRioActivity.class);
        activity.startActivity(intent);
    }

    public void showAd(Activity activity) {
        // Runs the login gate with a callback that does nothing.
        AccessMgr.requireLoginWithCallback((FragmentActivity) activity, true, () -> Unit.INSTANCE);
    }

    public void openMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    public void endSession() {
        // Any exception, including one caused by a null session, is logged instead of thrown.
        try {
            session.selectSecondTab();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void openRecovery(Activity activity) {
        Intent intent = new Intent(activity, RecoveryActivity.class);
        activity.startActivity(intent);
    }
}
