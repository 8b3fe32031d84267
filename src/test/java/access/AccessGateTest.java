/*
 * Logs in, loads the profile and waits for it, then swaps in popup factories whose paywall is a
 * known dialog, runs checkEligibility for a VIP tool on a Robolectric activity, and waits until
 * that paywall is added while the tool's action stays unrun.
 */
package access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountManager;
import app.callback.ResultCallback;
import app.tools.ToolRegistry;

import backend.BackendTest;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A VIP tool asked for by a logged-in user who is not VIP: the paywall opens and the tool does not run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessGateTest extends BackendTest {

    @Test
    public void aVipToolOffersThePaywallAndDoesNotRun() throws Exception {
        appLogin();
        // One-element arrays let the callbacks set flags that waitFor and the asserts then read.
        boolean[] profile = new boolean[1];
        AccountManager.getInstance().loadUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                profile[0] = true;
            }

            @Override
            public void onError(Object error) {
            }
        });
        waitFor(() -> profile[0]);
        assertTrue(AccountManager.getInstance().getUserInfo() != null);

        DialogFragment paywall = new DialogFragment();
        // The login and bind factories return throwaway dialogs; only the paywall is a kept
        // instance, so its isAdded shows which popup opened.
        AccessMgr.setPopupFactories(login -> new DialogFragment(), () -> paywall, bind -> new DialogFragment());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] ran = new boolean[1];
        // The action returns Unit.INSTANCE to satisfy a Kotlin function type; it only records that
        // it ran.
        AccessMgr.checkEligibility(activity, ToolRegistry.vipToolOneFeature(), () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        }, null, null);

        waitFor(paywall::isAdded);
        assertTrue(paywall.isAdded());
        assertFalse(ran[0]);
    }
}
