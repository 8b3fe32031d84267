/*
 * Runs under BackendApplication, which starts the test backend before MyApplication's own start.
 * Each test launches MainActivity with a file intent and looks at what it does next. A logged-out
 * user gets BindingDialogFragment and no activity is started. A logged-in user's text file goes to
 * GaldeRioActivity even when a usable WebView exists. A workbook shared with ACTION_SEND resolves
 * to MainActivity through the manifest and opens in GaldeRio9xActivity. peekNextStartedActivity is
 * used for waiting without consuming; getNextStartedActivity consumes the intent for the check.
 */
package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.binding2.BindingDialogFragment;
import app.callback.ResultCallback;

import backend.BackendApplication;
import backend.BackendTest;

import com.velritec.galderio.GaldeRioActivity;
import com.welbelio.brivivo.editor9x.GaldeRio9xActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A file sent to the app (ACTION_VIEW or SEND) goes through the login check to the editor that is for its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class IntentFileTest extends BackendTest {

    /**
     * The looper is idled first so that pending fragment transactions are committed. Only added
     * fragments of the given type count, and the instance passed as not is skipped. The result is
     * null when nothing matches, which lets waitFor poll on it.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type, T not) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f != not && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    private static Intent viewIntentFor(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is always "hello"; the file's name alone differs between cases.
            out.write("hello".getBytes("UTF-8"));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
    }

    @Test
    public void aFileSentByALoggedOutUserAsksForLoginFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, viewIntentFor("a.txt")).setup().get();
        waitFor(() -> shown(main, BindingDialogFragment.class, null) != null);
        // waitFor does not fail on timeout, so the dialog's presence is asserted separately.
        assertTrue(shown(main, BindingDialogFragment.class, null) != null);
        // A null next activity shows that MainActivity started nothing while the login check was
        // pending.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFileSentByALoggedInUserOpensInAnEditor() throws Exception {
        boolean[] done = new boolean[1];
        AccountManager.getInstance().loginByUuid(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done[0] = true;
            }

            @Override
            public void onError(Object error) {
                // An error also ends the wait, so a failed login shows up at the isLoggedIn
                // assertion instead of after the timeout.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Text is a type the second editor is there for, even where the web editor could open it.
        deviceWebView();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, viewIntentFor("a.txt")).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GaldeRioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWorkbookSentFromAnotherAppOpensInTheWebEditor() throws Exception {
        // The app's start sequence: the SDK start followed by the uuid login.
        appLogin();
        deviceWebView();
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                .putExtra(Intent.EXTRA_STREAM, viewIntentFor("budget.xlsx").getData());
        // Resolving through the package manager checks that the manifest routes this send to
        // MainActivity, not only that MainActivity handles it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GaldeRio9xActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
