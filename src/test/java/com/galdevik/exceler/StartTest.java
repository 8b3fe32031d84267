/*
 * Drives the app's start through Robolectric as a user would: the launcher's consent dialog, the
 * main screen's four tabs, a recreation, the back presses, and the prompt for a saved editor
 * session. The private helpers idle the main looper before reading a fragment manager, so
 * transactions and dialogs posted by a click or by setup have run before a test looks for them.
 * The first test carries one MainActivity from the intent the launcher started through tab
 * switches and a recreate, so each later check depends on the tab chosen before it.
 */
package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import android.widget.TextView;

import app.dialog.ItemListDialogFragment;
import app.ui.AlertDialogFragment;
import galderio.FeatureFlags;


import app.document.DocumentListFragment;
import app.document.HomeTabsFragment;
import app.document.SearchTabsFragment;
import app.document.UserCenterFragment;
import app.editor.Ids;
import app.ids.ViewIds;

import backend.BackendApplication;
import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/** The start as a user makes it: launcher, consent, main screen with its four tabs, back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class StartTest extends BackendTest {

    /**
     * Runs every task already queued on the main looper, so posted fragment commits and dialog
     * shows take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the launcher's consent dialog, or null when none was added; the not-task-root test
     * relies on that null.
     */
    private static ItemListDialogFragment consentOf(LauncherActivity launcher) {
        idle();
        for (Fragment f : launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof ItemListDialogFragment) return (ItemListDialogFragment) f;
        }
        return null;
    }

    /**
     * The tabs are expected to stay added and be switched by hiding, so the one fragment in the
     * container that is not hidden is the current tab; null if all are hidden.
     */
    private static Fragment shownTab(MainActivity main) {
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == Ids.fragmentContainer && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Switches tabs as a tap does, by clicking the tab's radio button; any transaction it posts is
     * run by the idle in shownTab.
     */
    private static void tab(MainActivity main, int id) {
        ((RadioButton) main.findViewById(id)).performClick();
    }

    @Test
    public void acceptingConsentOpensTheMainScreenWithItsTabs() throws Exception {
        // setup() takes the launcher through create, start and resume, after which it is expected
        // to show the consent dialog.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ItemListDialogFragment consent = consentOf(launcher);
        consent.requireView().findViewById(ViewIds.btn_confirm).performClick();
        // The start may come later, so the test polls with peek, which leaves the intent queued,
        // and only then takes it with getNext.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // The main screen is built from the very intent the launcher sent, and its controller is
        // kept for the recreate below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = c.get();
        assertTrue(shownTab(main) instanceof DocumentListFragment);
        tab(main, Ids.radioSecondId);
        assertTrue(shownTab(main) instanceof SearchTabsFragment);
        tab(main, Ids.radioThirdId);
        assertTrue(shownTab(main) instanceof HomeTabsFragment);
        tab(main, Ids.radioFourthId);
        assertTrue(shownTab(main) instanceof UserCenterFragment);
        // Every tab fragment must still have a view, so switching only hides tabs rather than
        // tearing their views down.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == Ids.fragmentContainer) assertTrue(f.getView() != null);
        }

        // Recreated (a rotation): the restored tabs are taken up again, none is added twice or left showing.
        main = c.recreate().get();
        // Lets the fragments restored by the recreation finish attaching before they are counted.
        idle();
        Set<Class<?>> tabs = new HashSet<>();
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() != Ids.fragmentContainer) continue;
            // Set.add returns false for a class already seen, so a tab added a second time after
            // recreation fails here with its class name.
            assertTrue("a second " + f.getClass().getSimpleName(), tabs.add(f.getClass()));
            if (!f.isHidden()) shown++;
        }
        // Four distinct tab classes with exactly one visible: the tab picked before the recreate,
        // the user centre, stays the shown one.
        assertEquals(4, tabs.size());
        assertEquals(1, shown);
        assertTrue(shownTab(main) instanceof UserCenterFragment);

        // Back from another tab first returns to the document list without closing; only a second
        // back, on that tab, finishes the activity.
        main.onBackPressed();
        assertTrue(shownTab(main) instanceof DocumentListFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void decliningConsentLeavesWithoutTheMainScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // btn_auth is the decline button here, where the first test accepts with btn_confirm.
        consentOf(launcher).requireView().findViewById(ViewIds.btn_auth).performClick();
        idle();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aLaunchThatIsNotTheTaskRootFinishesAtOnce() {
        ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class);
        // The flag is set on the built but not yet created activity, so the launcher sees it when
        // setup runs its creation.
        shadowOf(c.get()).setIsTaskRoot(false);
        LauncherActivity launcher = c.setup().get();
        assertTrue(launcher.isFinishing());
        // A launch that finishes at once must not have added the consent dialog.
        assertNull(consentOf(launcher));
    }

    /**
     * Like shownTab for any type: the first added instance other than not, so a second prompt can
     * be told apart from one just dismissed; null if none is found.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type, T not) {
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f != not && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void aSavedEditorSessionIsOfferedAgainAndDroppedWhenDeclinedTwice() {
        // The session is stored before the main screen exists, so MainActivity can find it when it
        // is created.
        FeatureFlags.saveSession("http://editor.example/s/1", "report.docx", "/data/report.docx", 100);
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialogFragment prompt = shown(main, AlertDialogFragment.class, null);
        TextView text = prompt.requireView().findViewById(R.id.alert_desc);
        // The prompt is expected to name the saved file.
        assertTrue(text.getText().toString().contains("report"));
        prompt.requireView().findViewById(R.id.alert_cancel).performClick();
        // Cancelling the first prompt brings up a second instance; cancelling that one too must
        // clear the stored session.
        AlertDialogFragment second = shown(main, AlertDialogFragment.class, prompt);
        second.requireView().findViewById(R.id.alert_cancel).performClick();
        idle();
        assertNull(FeatureFlags.getLastSession());
    }
}
