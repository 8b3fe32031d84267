/*
 * Checks the launch consent dialog ItemListDialogFragment. setUp points AppContext at the
 * Robolectric application and builds a themed AppCompat activity. show() opens the dialog through
 * its static show method with three policy items, the app icon, a LaunchHelper and a callback that
 * sets the given flag. It then idles the looper and takes the activity's only fragment. The
 * confirm button must call back. The other button must finish the activity without calling back.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.editor.Mipmaps;
import app.ids.ViewIds;
import app.launch.LaunchHelper;
import app.policy.PolicyItem;
import app.sdk.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/** Consent dialog of the launch: the three policy groups, accept calls back, decline leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemListDialogFragmentTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Both context and application are set before any dialog is shown.
        AppContext.context = RuntimeEnvironment.getApplication();
        AppContext.application = RuntimeEnvironment.getApplication();
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = c.setup().get();
    }

    private ItemListDialogFragment show(AtomicBoolean accepted) {
        ItemListDialogFragment.show(activity, new PolicyItem[]{
                PolicyItem.USER_AGREEMENT, PolicyItem.PRIVACY_POLICY, PolicyItem.PERMISSIONS},
                Mipmaps.appIcon, LaunchHelper.create(activity), result -> accepted.set(true));
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The bare activity hosts no other fragment, so the dialog is at index 0.
        return (ItemListDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void acceptingCallsBack() {
        AtomicBoolean accepted = new AtomicBoolean();
        ItemListDialogFragment dialog = show(accepted);
        RecyclerView groups = dialog.requireView().findViewById(ViewIds.recycler_groups);
        // One adapter item per policy item passed to show: 3.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertFalse(accepted.get());
        dialog.requireView().findViewById(ViewIds.btn_confirm).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accepted.get());
    }

    @Test
    public void decliningLeaves() {
        AtomicBoolean accepted = new AtomicBoolean();
        ItemListDialogFragment dialog = show(accepted);
        // isFinishing is checked without idling the looper, so the decline click must call finish
        // within the click itself.
        dialog.requireView().findViewById(ViewIds.btn_auth).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(accepted.get());
    }
}
