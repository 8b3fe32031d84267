package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.callback.ResultCallback;
import app.event.EventBus;
import app.http.EncodingUtils;
import app.sdk.AppContext;
import app.sdk.AppLog;
import app.ui2.PageEventListener;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The start of the account layer against the backend stand-in, as MyApplication runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStartTest {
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
    public void startFetchesTheConfigThenUuidLoginLogsIn() throws Exception {
        List<Integer> events = new ArrayList<>();
        EventBus.getInstance().register(100, data -> events.add(100));
        EventBus.getInstance().register(101, data -> events.add(101));
        boolean[] ready = new boolean[1];
        AccountManager.getInstance().waitUntilReady(value -> ready[0] = true);

        AccountManager.getInstance().startSdkFlow();
        waitFor(() -> ready[0]);
        assertTrue(ready[0]);
        assertTrue(AccountManager.getInstance().sdkSettings != null);
        assertFalse(AccountManager.getInstance().isLoggedIn());

        Boolean[] result = new Boolean[1];
        AccountManager.getInstance().loginByUuid(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean islogin) {
                result[0] = islogin;
            }

            @Override
            public void onError(Object error) {
                result[0] = null;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals(Boolean.FALSE, result[0]);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        BackendServer.User user = server.findUserByUuid(AppContext.getUuid());
        assertEquals(String.valueOf(user.uid), AccountManager.getInstance().getUserId());
        assertTrue(events.contains(100));
        assertTrue(events.contains(101));
    }
}
