package signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google sign-in service, which is not on this machine. It asks the user whether
 * to sign in with a test account; the answer comes back like the service's activity result: OK with
 * the account's sign-in JSON in the data, or RESULT_CANCELED when the user cancels.
 */
public class GoogleSignInStandIn {
    public static final int REQUEST_CODE = 9001;
    public static final String EXTRA_ACCOUNT = "signin.account";
    public static final String TEST_ID = "100000000000000000001";
    public static final String TEST_EMAIL = "test.user@example.com";

    /** Receives the result as an activity's onActivityResult would. */
    public interface ResultReceiver {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static void signIn(Activity activity, ResultReceiver receiver) {
        new AlertDialog.Builder(activity)
                .setTitle("Google")
                .setMessage(TEST_EMAIL)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_ACCOUNT, testAccount().toString());
                    receiver.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.cancel())
                .setOnCancelListener(d -> receiver.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null))
                .show();
    }

    /** The signed-in account's JSON, or null when the sign-in was refused. */
    public static JSONObject getSignedInAccount(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_ACCOUNT) == null) {
            return null;
        }
        try {
            return new JSONObject(data.getStringExtra(EXTRA_ACCOUNT));
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject testAccount() {
        JSONObject account = new JSONObject();
        try {
            account.put("googleid", TEST_ID);
            account.put("email", TEST_EMAIL);
            account.put("displayName", "Test User");
        } catch (JSONException ignored) {
        }
        return account;
    }
}
