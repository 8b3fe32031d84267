/*
 * Drives GoogleLoginActivity. A Google login is refused with a toast and no dialog until the terms
 * radio is ticked. After ticking, confirming the dialog's positive button logs in and creates one
 * user on the server. For email, the account link opens RegisterFragment's sheet. Codes issued by
 * the server's AccountPart are tried wrong, expired, and finally correct; only the last one logs
 * in and finishes the activity with the entered email.
 */
package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;

import app.account.AccountManager;
import app.binding.RadioFormBinding;
import app.dialog.RegisterFragment;
import app.editor.Ids;

import backend.AccountPart;
import backend.BackendServer;
import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Google and email login from the login screen: the terms must be ticked, the mailed code must match. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest extends BackendTest {

    @Test
    public void googleLoginNeedsTheTermsTicked() throws Exception {
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        activity.findViewById(Ids.loginButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog may appear while the terms are unticked.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(Ids.termsRadio).performClick();
        activity.findViewById(Ids.loginButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity finishing is the signal that the login went through.
        waitFor(activity::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Exactly one user record exists on the server after the Google login.
        assertEquals(1, server.users.size());
    }

    @Test
    public void emailLoginChecksTheCode() throws Exception {
        AccountPart mail = null;
        // The AccountPart is found among the server's parts; if several matched, the last one
        // would be kept.
        for (BackendServer.Part part : server.parts)
            if (part instanceof AccountPart) mail = (AccountPart) part;
        GoogleLoginActivity activity = Robolectric.buildActivity(GoogleLoginActivity.class).setup().get();
        activity.findViewById(Ids.accountLink).performClick();
        RegisterFragment sheet = RegisterFragment.getInstance();
        // The sheet is added asynchronously after the click, so the binding waits for its view.
        waitFor(() -> sheet.getView() != null);
        RadioFormBinding form = RadioFormBinding.bind(sheet.requireView());
        form.radio.performClick();
        form.input1.setText("li.lei@example.com");

        String code = mail.issueEmailCode("li.lei@example.com");
        // Picks a code that cannot be the issued one: an issued 1234 gets 4321, anything else gets
        // 1234.
        form.input2.setText(code.equals("1234") ? "4321" : "1234");
        form.label2.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A mismatched code shows the request-failure toast and leaves the user logged out.
        assertEquals("请求失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());

        long lifetime = BackendServer.smsCodeLifetime;
        // A lifetime of -1 makes the next issued code already expired when it is checked.
        BackendServer.smsCodeLifetime = -1;
        form.input2.setText(mail.issueEmailCode("li.lei@example.com"));
        // Clearing the toast record makes the wait below stop on this attempt's toast, not on the
        // earlier failure's.
        ShadowToast.reset();
        form.label2.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // BackendServer.smsCodeLifetime is static, so it is restored before the assertion; a
        // failing assertion then cannot leave later tests with expired codes.
        BackendServer.smsCodeLifetime = lifetime;
        assertFalse(AccountManager.getInstance().isLoggedIn());

        // This code is issued with the normal lifetime restored and is the one expected to
        // succeed.
        form.input2.setText(mail.issueEmailCode("li.lei@example.com"));
        form.label2.performClick();
        waitFor(activity::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("li.lei@example.com", AccountManager.getInstance().getUserInfo().email);
    }
}
