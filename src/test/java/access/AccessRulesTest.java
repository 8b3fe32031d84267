/*
 * Tests the feature gate AccessMgr.checkEligibility against a logged-in backend account on a plain
 * AppCompat activity. Before each test, logIn installs popup factories in which only the paywall
 * factory records its dialog, so a non-null paywall[0] means the gate asked for the paywall. use()
 * runs the gate with one callback that marks the tool as run and a second that marks the check as
 * over, polls until the second has fired, and reports whether the first did. The tests cover the
 * free-use count going down to zero and then being refused, a VIP account passing, and a denied
 * camera permission.
 */
package access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.account.AccountManager;
import app.callback.ResultCallback;
import app.common.AppPrefs;
import app.editor.EditorConfig;
import app.tools.ToolRegistry;

import backend.BackendTest;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** The rules of the feature gate: free uses counted down, a VIP account passing, a permission refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessRulesTest extends BackendTest {
    private AppCompatActivity activity;
    /**
     * One-element array so the factory lambda can write to it; JUnit builds a new test instance
     * per test, so it starts null in each test.
     */
    private final DialogFragment[] paywall = new DialogFragment[1];

    @Before
    public void logIn() throws Exception {
        appLogin();
        // Of the three factories, only the middle one stores the dialog it makes; the other two
        // take one argument and return an unrecorded empty dialog.
        AccessMgr.setPopupFactories(login -> new DialogFragment(), () -> paywall[0] = new DialogFragment(), bind -> new DialogFragment());
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity requires a Theme.AppCompat
        // descendant by the time onCreate runs.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = c.setup().get();
    }

    /**
     * Marks done on success or on error alike, so a waitFor on it ends whatever the load returns;
     * the loaded value is not read.
     */
    private static ResultCallback<Boolean> answer(boolean[] done) {
        return new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done[0] = true;
            }

            @Override
            public void onError(Object error) {
                done[0] = true;
            }
        };
    }

    /** Asks the gate for the tool and waits until the check has finished; true when the tool ran. */
    private boolean use(EditorConfig tool) throws Exception {
        boolean[] ran = new boolean[1];
        boolean[] finished = new boolean[1];
        AccessMgr.checkEligibility(activity, tool, () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        }, error -> {
            finished[0] = true;
            return Unit.INSTANCE;
        }, null);
        waitFor(() -> finished[0]);
        return ran[0];
    }

    @Test
    public void freeUsesAreCountedDownThenRefused() throws Exception {
        EditorConfig tool = ToolRegistry.getDocToPdfTool();
        assertTrue(use(tool));
        // The key is countKey() with the int 0 appended as text, and the default -1 would show a
        // missing entry. After one use the stored count is 2, so three uses bring it to 0.
        assertEquals(2, AppPrefs.INSTANCE.getInt2(tool.countKey() + 0, -1));
        assertTrue(use(tool));
        assertTrue(use(tool));
        assertEquals(0, AppPrefs.INSTANCE.getInt2(tool.countKey() + 0, -1));
        // With the count at 0, the fourth call does not run the tool and the paywall factory has
        // been called.
        assertFalse(use(tool));
        assertNotNull(paywall[0]);
    }

    @Test
    public void aVipAccountPassesWithoutThePaywall() throws Exception {
        boolean[] done = new boolean[1];
        AccountManager.getInstance().loadUserInfo(answer(done));
        waitFor(() -> done[0]);
        // The uid comes from the first load; the second load after the grant brings the VIP state
        // into the account manager.
        server.grantVip(AccountManager.getInstance().getUserInfo().uid);
        // Reset so the second waitFor waits for the new load, not the old flag.
        done[0] = false;
        AccountManager.getInstance().loadUserInfo(answer(done));
        waitFor(() -> done[0]);
        assertTrue(use(ToolRegistry.vipToolOneFeature()));
        assertEquals(null, paywall[0]);
    }

    @Test
    public void aRefusedPermissionStopsTheTool() throws Exception {
        // A tool whose only listed permission is CAMERA, so the gate must request it from the
        // activity.
        EditorConfig camera = new EditorConfig("拍照", -1, false, false, false,
                Collections.singletonList(Manifest.permission.CAMERA), false, false, null, null, false, false);
        boolean[] ran = new boolean[1];
        boolean[] finished = new boolean[1];
        AccessMgr.checkEligibility(activity, camera, () -> {
            ran[0] = true;
            return Unit.INSTANCE;
        }, error -> {
            finished[0] = true;
            return Unit.INSTANCE;
        }, null);
        // Waits until the gate's request has reached the shadow activity, since the result below
        // must match its request code.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code and permissions come back with a denial, as the system would
        // report a refused dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> finished[0]);
        assertTrue(finished[0]);
        assertFalse(ran[0]);
    }
}
