package access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountManager;
import app.callback.ResultCallback;
import app.http.EncodingUtils;
import app.sdk.AppContext;
import app.sdk.AppLog;
import app.tools.ToolRegistry;
import app.ui2.PageEventListener;

import backend.BackendServer;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** A VIP tool asked for by a logged-in user who is not VIP: the paywall opens and the tool does not run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessGateTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start(0);
        EncodingUtils.BASE_URL = server.getBaseUrl();
        AppLog.lifecycleHooks = new PageEventListener() {
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onFinish() { }
            public void onEvent(String eventCode, Map<String, String> param) { }
        };
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aVipToolOffersThePaywallAndDoesNotRun() throws Exception {
        boolean[] ready = new boolean[1];
        AccountManager.getInstance().waitUntilReady(value -> ready[0] = true);
        AccountManager.getInstance().startSdkFlow();
        waitFor(() -> ready[0]);
        boolean[] loggedIn = new boolean[1];
        AccountManager.getInstance().loginByUuid(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                loggedIn[0] = data;
            }

            @Override
            public void onError(Object error) {
            }
        });
        waitFor(() -> loggedIn[0]);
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
        AccessMgr.setPopupFactories(login -> new DialogFragment(), () -> paywall, bind -> new DialogFragment());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] ran = new boolean[1];
        AccessMgr.checkEligibility(activity, ToolRegistry.vipToolOneFeature(), () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        }, null, null);

        waitFor(paywall::isAdded);
        assertTrue(paywall.isAdded());
        assertFalse(ran[0]);
    }
}
