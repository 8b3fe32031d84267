/*
 * Tests EncodingUtils against the BackendServer that BackendTest starts. A uuid login returns a
 * uid and a token, and AppContext.saveLogin stores them so the next request to the profile path
 * goes out with them. One test checks that the profile comes back for that uid as a guest. The
 * other stores a wrong token and expects an ErrorCodes error with code 403. Each request goes
 * through call, which runs the main looper until one of the two callbacks has fired.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.callback.ResultCallback;
import app.model.ErrorCodes;
import app.model.UserInfo;
import app.sdk.AppContext;

import backend.BackendTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The app's signed requests against the backend stand-in: a uuid login, then a signed profile fetch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedRequestTest extends BackendTest {
    private EncodingUtils client;

    @Before
    public void setUp() throws Exception {
        // A new client for each test, so no request state carries over from an earlier test.
        client = new EncodingUtils();
    }

    /** Runs one request and waits for its callback, which arrives on the main looper. */
    private Object[] call(String path, HashMap<String, String> params) throws InterruptedException {
        // Slot 0 holds the success data and slot 1 the error; while both are null the call is
        // still pending. waitFor gives up after 10 seconds without failing, so a call that times
        // out returns both null and the caller's assertion or cast fails instead.
        final Object[] result = new Object[2];
        client.getAsync(path, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onError(Object error) {
                result[1] = error;
            }
        });
        // The callbacks are posted to the main looper, which only runs when waitFor idles it.
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }

    private JSONObject uuidLogin() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The device uuid from AppContext is the only credential this login sends.
        params.put("uuid", AppContext.getUuid());
        Object[] r = call("/user/UUIDLogin", params);
        // The error from slot 1 is put in the message so a failed login says why.
        assertNotNull("uuid login failed: " + r[1], r[0]);
        return (JSONObject) r[0];
    }

    @Test
    public void uuidLoginThenProfileSignedWithTheToken() throws Exception {
        JSONObject login = uuidLogin();
        // From here on AppContext holds the uid and token that later requests use; hasToken
        // confirms they were kept.
        AppContext.saveLogin(login.getInt("uid"), login.getString("token"));
        assertTrue(AppContext.hasToken());

        // No parameters of its own: the profile path needs only the stored login.
        Object[] r = call("/user/GetUInfo", null);
        UserInfo user = new UserInfo((JSONObject) r[0]);
        assertEquals(login.getInt("uid"), user.uid);
        assertTrue(user.isGuest());
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        JSONObject login = uuidLogin();
        // The uid stays correct, so the token is the only thing that differs from the working
        // case.
        AppContext.saveLogin(login.getInt("uid"), "not-the-token");

        Object[] r = call("/user/GetUInfo", null);
        // On refusal the error object is an ErrorCodes whose code carries the HTTP status.
        assertEquals(403, ((ErrorCodes) r[1]).code);
    }
}
