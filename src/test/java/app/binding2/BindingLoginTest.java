package app.binding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.account.AccountManager;
import app.binding.BindingLayout;
import app.binding.SummaryRowBinding;
import app.dialog.ActionDialogFragment;
import app.editor.Ids;
import app.res.IdRes;

import backend.BackendApplication;
import backend.BackendTest;

import com.galdevik.exceler.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Login from the app's start: the profile tab's login tap opens the login popup; phone, SMS code
 * (the resend countdown), the agreement asked first, a wrong code refused, then logged in and shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class BindingLoginTest extends BackendTest {

    /**
     * Idles the main looper first so pending fragment transactions are committed; only added
     * fragments count, so a dismissed one is never returned.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        return null;
    }

    @Test
    public void profileLoginByPhoneAndSmsCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(Ids.radioFourthId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(Ids.loginArea).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), BindingDialogFragment.class) != null);
        BindingDialogFragment popup = find(main.getSupportFragmentManager(), BindingDialogFragment.class);
        popup.requireView().findViewById(IdRes.loginPhone).performClick();
        // The phone fragment sits in the popup's child manager once loginPhone is tapped.
        BindingFragment phone = find(popup.getChildFragmentManager(), BindingFragment.class);
        BindingLayout ui = BindingLayout.bind(phone.requireView());

        // Get code: the agreement is asked for first; accepting it sends the code and starts the countdown.
        ui.e.setText("13900139000");
        ui.c.performClick();
        // The agreement dialog belongs to the phone fragment; its label1 row accepts it and goes
        // on to send the code.
        ActionDialogFragment ask = find(phone.getChildFragmentManager(), ActionDialogFragment.class);
        SummaryRowBinding.bind(ask.requireView()).label1.performClick();
        waitFor(() -> server.lastSmsCode("13900139000") != null);
        // A disabled get-code button means the countdown runs; its text then ends in "s".
        waitFor(() -> !ui.c.isEnabled());
        assertTrue(ui.g.isSelected());
        assertTrue(ui.c.getText().toString().endsWith("s"));

        String code = server.lastSmsCode("13900139000");
        ShadowToast.reset();
        // Any code but the sent one is wrong: "4321" is used only when the sent code happens to be
        // "1234".
        ui.j.setText(code.equals("1234") ? "4321" : "1234");
        Thread.sleep(250); // ViewHelper drops a tap within 200 ms of the last one (the get-code tap)
        ui.d.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong code only shows this toast; the user stays logged out.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());

        ui.j.setText(code);
        Thread.sleep(250); // ViewHelper drops a tap within 200 ms of the last one
        ui.d.performClick();
        // The right code logs in and dismisses the popup.
        waitFor(() -> !popup.isAdded());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        TextView name = main.findViewById(Ids.userName);
        // The name view fills in after the login; this waits until it shows the logged-in
        // nickname.
        waitFor(() -> name.getText().toString().equals(AccountManager.getInstance().getUserInfo().getNickname()));
        assertEquals(AccountManager.getInstance().getUserInfo().getNickname(), name.getText().toString());
    }
}
