package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import access.AccessMgr;
import app.account.AccountManager;
import app.callback.ResultCallback;
import app.editor.Ids;

import backend.AccountPart;
import backend.BackendServer;
import backend.BackendTest;

import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The profile tab: a signed-in user's name, the paywall from the VIP button, customer service, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterFragmentTest extends BackendTest {

    @Test
    public void profileShowsTheUserAndLogsOut() throws Exception {
        String code = null;
        for (BackendServer.Part part : server.parts)
            if (part instanceof AccountPart) code = ((AccountPart) part).issueEmailCode("han.mei@example.com");
        boolean[] in = new boolean[1];
        AccountManager.getInstance().loginByThirdParty("han.mei@example.com", code, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                in[0] = true;
            }

            @Override
            public void onError(Object error) {
            }
        });
        waitFor(() -> in[0]);

        DialogFragment paywall = new DialogFragment();
        AccessMgr.setPopupFactories(login -> new DialogFragment(), () -> paywall, bind -> new DialogFragment());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserCenterFragment tab = new UserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.requireView();
        TextView name = root.findViewById(Ids.userName);
        assertEquals(AccountManager.getInstance().getUserInfo().getNickname(), name.getText().toString());

        root.findViewById(Ids.customerService).performClick();
        assertEquals(CustomerServiceActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(Ids.buyVip).performClick();
        waitFor(paywall::isAdded);
        assertTrue(paywall.isAdded());

        root.findViewById(Ids.logout).performClick();
        waitFor(() -> root.findViewById(Ids.logout).getVisibility() == View.GONE);
        assertEquals("点击登录", name.getText().toString());
        assertTrue(!AccountManager.getInstance().isLoggedIn());
    }
}
