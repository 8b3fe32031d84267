/*
 * Drives the account layer's start sequence on AccountManager and checks the events it posts on
 * EventBus. Listeners for events 100 and 101 record their ids, and a waitUntilReady callback sets
 * a flag. startSdkFlow is expected to post 100, make the manager ready and load sdkSettings, while
 * still logged out. loginByUuid then logs in. The test checks that the user id equals the uid the
 * backend holds for the device's uuid.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.callback.ResultCallback;
import app.event.EventBus;
import app.sdk.AppContext;

import backend.BackendServer;
import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The start of the account layer against the backend stand-in, as MyApplication runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStartTest extends BackendTest {

    @Test
    public void startFetchesTheConfigThenUuidLoginLogsIn() throws Exception {
        List<Integer> events = new ArrayList<>();
        EventBus.getInstance().register(100, data -> events.add(100));
        EventBus.getInstance().register(101, data -> events.add(101));
        boolean[] ready = new boolean[1];
        // Set once the manager reports ready, and checked only after event 100 has arrived.
        AccountManager.getInstance().waitUntilReady(value -> ready[0] = true);

        AccountManager.getInstance().startSdkFlow();
        // An earlier test of the run may have left the manager ready: this start's own event 100 is awaited.
        waitFor(() -> events.contains(100));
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
                // On error the result stays null, so the wait below does not end on an error.
                result[0] = null;
            }
        });
        // Event 101 comes through the main looper, maybe after the answer.
        waitFor(() -> result[0] != null && events.contains(101));
        // The callback's value is FALSE even though isLoggedIn is true just after, so the two are
        // checked separately.
        assertEquals(Boolean.FALSE, result[0]);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The backend user is looked up by the same device uuid the login used. Its numeric uid is
        // compared as text with getUserId.
        BackendServer.User user = server.findUserByUuid(AppContext.getUuid());
        assertEquals(String.valueOf(user.uid), AccountManager.getInstance().getUserId());
        assertTrue(events.contains(100));
        assertTrue(events.contains(101));
    }
}
