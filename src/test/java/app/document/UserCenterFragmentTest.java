/*
 * Robolectric tests of the profile tab, reached through MainActivity's fourth radio button.
 * Helpers log in by email with a code issued by the backend's AccountPart, build the main activity
 * and open the tab, find an added fragment of a given type after draining the main looper, and
 * read the class name of the next started activity. The first test checks the nickname, the
 * customer-service and buy-VIP buttons, and logout. The second checks the web pages, the record
 * link, the rating row, privacy revocation and a posted event that ends the session. profileTab
 * must run before shown or nextStarted, since both read the field it sets.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import access.AccessMgr;
import app.account.AccountManager;
import app.callback.ResultCallback;
import app.dialog.FeedbackRatingFragment;
import app.dialog.WebPageFragment;
import app.editor.Ids;
import app.event.EventBus;
import app.res.IdRes;
import app.sdk.AppContext;

import backend.AccountPart;
import backend.BackendApplication;
import backend.BackendServer;
import backend.BackendTest;

import com.galdevik.exceler.LauncherActivity;
import com.galdevik.exceler.MainActivity;
import com.galdevik.exceler.R;
import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;
import com.welbelio.brivivo.ui.activity.RevokePrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile tab from the app's start: the user shown, its pages and buttons, logout and the forced logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class UserCenterFragmentTest extends BackendTest {
    /**
     * Set by profileTab; null until that helper runs.
     */
    private MainActivity main;

    /**
     * Walks every backend part and keeps the code from the last AccountPart found; if there is
     * none, the code stays null. Only onSuccess ends the wait, because onError leaves the flag
     * false.
     */
    private void login() throws Exception {
        String code = null;
        for (BackendServer.Part part : server.parts)
            if (part instanceof AccountPart) code = ((AccountPart) part).issueEmailCode("han.mei@example.com");
        // A one-element array lets the anonymous callback write a flag the lambda below reads.
        boolean[] in = new boolean[1];
        AccountManager.getInstance().emailLogin("han.mei@example.com", code, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                in[0] = true;
            }

            @Override
            public void onError(Object error) {
            }
        });
        waitFor(() -> in[0]);
    }

    /**
     * Idling the main looper after the click lets the tab's fragment commit. The root view of the
     * name view is returned so later lookups search the whole window.
     */
    private View profileTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(Ids.radioFourthId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(Ids.userName).getRootView();
    }

    /**
     * Idles first so pending transactions are applied, then returns the first added fragment of
     * the type, or null if there is none.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        return null;
    }

    /**
     * Consumes the intent it reads and throws NullPointerException if nothing was started.
     */
    private String nextStarted() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsTheUserAndLogsOut() throws Exception {
        login();
        View root = profileTab();
        DialogFragment paywall = new DialogFragment();
        // The factories are set after the tab is built; the second one returns the held paywall,
        // which the buy-VIP click must add.
        AccessMgr.setPopupFactories(login -> new DialogFragment(), () -> paywall, bind -> new DialogFragment());
        TextView name = root.findViewById(Ids.userName);
        assertEquals(AccountManager.getInstance().getUserInfo().getNickname(), name.getText().toString());

        root.findViewById(Ids.customerService).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), nextStarted());

        root.findViewById(Ids.buyVip).performClick();
        waitFor(paywall::isAdded);
        assertTrue(paywall.isAdded());

        root.findViewById(Ids.logout).performClick();
        // Logout counts as done when its button is gone; the name then shows the logged-out prompt
        // text.
        waitFor(() -> root.findViewById(Ids.logout).getVisibility() == View.GONE);
        assertEquals("点击登录", name.getText().toString());
        assertTrue(!AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void legalPagesRatingRevokeAndForcedLogout() throws Exception {
        login();
        View root = profileTab();
        root.findViewById(Ids.privacyPolicy).performClick();
        // If the page is not added, shown returns null and the next line throws.
        WebPageFragment page = shown(WebPageFragment.class);
        assertEquals(AppContext.getPrivacyUrl(), page.requireArguments().getString("url"));
        // dismissNow removes the privacy page at once, so the next shown call finds the help page
        // rather than this one.
        page.dismissNow();
        root.findViewById(Ids.help).performClick();
        assertEquals(AppContext.getHelpUrl(), shown(WebPageFragment.class).requireArguments().getString("url"));

        TextView icp = root.findViewById(Ids.icpRecord);
        assertTrue(icp.getText().toString().startsWith("ICP备案号"));
        icp.performClick();
        assertEquals("https://beian.miit.gov.cn", shadowOf(main).getNextStartedActivity().getDataString());

        // The rating row, shown to a non-VIP user: four stars go to the store's page of the app.
        assertEquals(View.VISIBLE, root.findViewById(Ids.feedback).getVisibility());
        root.findViewById(Ids.feedback).performClick();
        View rating = shown(FeedbackRatingFragment.class).requireView();
        // Picking four stars and then submitting starts a view intent whose data is a market
        // details URI.
        rating.findViewById(IdRes.starFour).performClick();
        rating.findViewById(IdRes.submitButton).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        // Revoking the privacy consent clears it and starts again at the launcher.
        AccountManager.getInstance().markFirstLaunch();
        // markFirstLaunch, called just above, sets the flag, so the assertion after the confirm
        // shows that revocation cleared it.
        root.findViewById(Ids.revokePrivacy).performClick();
        Intent revoke = shadowOf(main).getNextStartedActivity();
        assertEquals(RevokePrivacyPolicyActivity.class.getName(), revoke.getComponent().getClassName());
        // The revoke screen is built from the intent the tab started, so it runs with that
        // intent's extras.
        RevokePrivacyPolicyActivity ask = Robolectric.buildActivity(RevokePrivacyPolicyActivity.class, revoke).setup().get();
        ask.findViewById(R.id.revoke_confirm).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AccountManager.getInstance().isFirstLaunch());

        // Event 105 (the server refused the login) logs out and the tab shows the login prompt.
        EventBus.getInstance().post(105);
        // Logout follows the posted event asynchronously. After it, the looper is idled so the
        // tab's text update runs before the text is read.
        waitFor(() -> !AccountManager.getInstance().isLoggedIn());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击登录", ((TextView) root.findViewById(Ids.userName)).getText().toString());
    }
}
