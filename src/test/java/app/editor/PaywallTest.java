/*
 * Robolectric test of AccessMgr's eligibility check on a VIP feature for a logged-in account that
 * is not VIP. The paywall factory builds a VipPurchaseFragment. The test waits until the backend's
 * plans fill in its price, checks the price and the yearly price, then taps buy with the default
 * payment option and again with the second one. The backend's recorded calls show which prepay
 * path each tap reached. The action passed to the check only sets a flag, which must stay false
 * throughout.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import access.AccessMgr;
import app.account.AccountManager;
import app.tools.ToolRegistry;

import backend.BackendTest;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A VIP tool refused to a plain account: the paywall opens with the backend's plans, buying stays unpaid, and WeChat's absence is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaywallTest extends BackendTest {

    @Test
    public void theRefusedToolOffersThePaywallAndBuyingStaysUnpaid() throws Exception {
        appLogin();
        // Only the second, paywall factory builds a real screen; the login and binding factories
        // return empty fragments.
        AccessMgr.setPopupFactories(login -> new DialogFragment(), VipPurchaseFragment::new, bind -> new DialogFragment());
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when the
        // activity creates them.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = c.setup().get();

        boolean[] ran = new boolean[1];
        // The action returns Unit.INSTANCE because it is a Kotlin function type; the last two
        // arguments are null.
        AccessMgr.checkEligibility(activity, ToolRegistry.vipToolOneFeature(), () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        }, null, null);
        VipPurchaseFragment[] paywall = new VipPurchaseFragment[1];
        // Polls the fragment list because the paywall is added asynchronously; a non-empty price
        // text means the plans have arrived.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof VipPurchaseFragment && f.getView() != null) paywall[0] = (VipPurchaseFragment) f;
            return paywall[0] != null && ((TextView) paywall[0].requireView().findViewById(Ids.tvPrice)).length() > 0;
        });
        TextView price = paywall[0].requireView().findViewById(Ids.tvPrice);
        assertEquals("198", price.getText().toString());
        assertEquals("¥98", ((TextView) paywall[0].requireView().findViewById(Ids.tvYearPrice)).getText().toString());
        assertFalse(ran[0]);

        paywall[0].requireView().findViewById(Ids.btnBuy).performClick();
        waitFor(() -> "unpaid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
        boolean ordered = false;
        synchronized (server.calls) {
            // The order counts as made only if one recorded call has the prepay path, sku 10 and
            // price 198 together.
            for (Map<String, String> call : server.calls)
                if ("/user/PrePay".equals(call.get("path")) && "10".equals(call.get("skuid")) && "198".equals(call.get("price"))) ordered = true;
        }
        assertTrue(ordered);
        assertFalse(AccountManager.getInstance().isVip());
        // An unpaid order leaves the paywall open and the account not VIP.
        assertTrue(paywall[0].isAdded());
        assertFalse(ran[0]);

        // WeChat chosen: the order is made, and on this machine, which has no WeChat, the user is told to install it.
        paywall[0].requireView().findViewById(Ids.layoutPayOptionTwo).performClick();
        Thread.sleep(3000); // the paywall takes one buy tap in three seconds
        paywall[0].requireView().findViewById(Ids.btnBuy).performClick();
        waitFor(() -> "请安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        synchronized (server.calls) {
            // The last recorded call must be the WeChat prepay path, so the order went out before
            // the toast about the missing app.
            assertEquals("/user/WXPrePayV3", server.calls.get(server.calls.size() - 1).get("path"));
        }
        assertFalse(AccountManager.getInstance().isVip());
    }
}
