package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.binding.TextPanelBinding;
import app.dialog.PrivacyDialogFragment;
import app.res.IdRes;

import backend.AccountPart;
import backend.BackendServer;
import backend.BackendTest;

import com.priratra.globallibs.ui.fragment.ChinaLoginFragment;

import databinding.ChinaLoginBinding;
import databinding.EmailLoginBinding;
import databinding.PhoneLoginBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The login pages of LoginDialog: phone and SMS code (the agreement asked for first, a wrong
 * code refused), then email and mailed code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDialogTest extends BackendTest {
    /**
     * Assigned at the start of the test; open() depends on it, so it must be set before the first
     * call.
     */
    private AppCompatActivity host;

    private LoginDialog open() {
        LoginDialog dialog = new LoginDialog();
        dialog.show(host.getSupportFragmentManager(), "login");
        // show() only commits a transaction, and idling the main looper runs it, so the dialog's
        // view and first page exist when open() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private Fragment page(LoginDialog dialog) {
        // Idling first lets a page change started by the preceding click commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getChildFragmentManager().findFragmentById(IdRes.loginPages);
    }

    @Test
    public void phoneThenEmailLoginWithCodes() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginDialog dialog = open();
        assertTrue(page(dialog) instanceof ChinaLoginFragment);
        ChinaLoginBinding.bind(page(dialog).requireView()).otherLoginButton.performClick();
        PhoneLoginBinding phone = PhoneLoginBinding.bind(page(dialog).requireView());
        phone.phoneInput.setText("13800138000");
        phone.sendCodeButton.performClick();
        // No SMS is sent; the code is read from the server's smsCodes map, where GetSMSCode stores
        // a number from 1000 to 9999.
        waitFor(() -> server.lastSmsCode("13800138000") != null);
        String code = server.lastSmsCode("13800138000");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(phone.sendCodeButton.isEnabled());

        // Not agreed yet: the agreement is asked for; accepting logs in with the (wrong) code typed.
        phone.codeInput.setText(code.equals("1234") ? "4321" : "1234");
        phone.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is looked for on the host's fragment manager, not on the dialog's child
        // manager; get() throws if no PrivacyDialogFragment was shown.
        PrivacyDialogFragment ask = (PrivacyDialogFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivacyDialogFragment).findFirst().get();
        ShadowToast.reset();
        TextPanelBinding.bind(ask.requireView()).titleText.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // This is the message that BackendServer.checkSmsCode returns when the code does not
        // match.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());

        phone.codeInput.setText(code);
        phone.loginButton.performClick();
        // On success checkSmsCode removes the code from smsCodes, so the same code cannot be used
        // twice.
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertTrue(phone.agreeView.isAgree());
        // Only one user exists at this point, so the first value in users is the account that the
        // phone login created.
        assertEquals("13800138000", server.users.values().iterator().next().phone);
        waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());

        // Email: from the phone page's other-login link; ticking the agreement, then the mailed code.
        AccountManager.getInstance().logout();
        LoginDialog second = open();
        ChinaLoginBinding.bind(page(second).requireView()).otherLoginButton.performClick();
        // The page shown after this click is bound as the email page, so closing the phone page is
        // expected to lead there.
        PhoneLoginBinding.bind(page(second).requireView()).closeButton.performClick();
        EmailLoginBinding email = EmailLoginBinding.bind(page(second).requireView());
        email.emailInput.setText("li.lei@example.com");
        email.sendCodeButton.performClick();
        // Email codes share the server's smsCodes map, keyed by address, and lastEmailCode reads
        // them from there.
        AccountPart mail = (AccountPart) server.parts.stream().filter(p -> p instanceof AccountPart).findFirst().get();
        waitFor(() -> mail.lastEmailCode("li.lei@example.com") != null);
        email.agreeView.performClick();
        email.codeInput.setText(mail.lastEmailCode("li.lei@example.com"));
        email.loginButton.performClick();
        waitFor(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("li.lei@example.com", AccountManager.getInstance().getUserInfo().email);
        // EmailLogin creates a new user when no user has that address, so the phone account and
        // the email account make two.
        assertEquals(2, server.users.size());
    }
}
