/*
 * Robolectric tests for the share dialog. A helper writes small text files into the activity's
 * files folder, the dialog is shown for them, and its fourth row is clicked. With a logged-in
 * profile and two files, the first test follows the started intent to the send intent inside it,
 * finds the zip under the cache folder and reads its entry names back in order. With no login, the
 * second test holds the fragment the login factory returns and checks that it was added and that
 * no activity started. Both tests set AccessMgr's popup factories to plain dialog fragments before
 * showing the dialog.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import access.AccessMgr;
import app.dialog.KtShareDialog;
import backend.BackendTest;

/** Share: two documents shared through "more" go out as one zip holding both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFilesTest extends BackendTest {

    /**
     * Creates the folder if needed and writes "text of " plus the name, so each file is non-empty
     * and its content differs from the others; an existing file of that name is overwritten.
     */
    static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("text of " + name).getBytes());
        }
        return file;
    }

    @Test
    public void severalFilesAreSharedAsOneZip() throws Exception {
        appLoginWithProfile();
        // All three AccessMgr popup factories return empty DialogFragments, so any popup the share
        // flow opens has no layout of its own; the second test uses the first factory to see the
        // login popup.
        AccessMgr.setPopupFactories(login -> new DialogFragment(), DialogFragment::new, bind -> new DialogFragment());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File dir = new File(activity.getFilesDir(), "myfiles");
        List<File> files = Arrays.asList(write(dir, "plan.docx"), write(dir, "notes.txt"));

        // The last argument is 1 in both tests. The dialog is added asynchronously, so the test
        // waits until the fragment manager holds a fragment before casting the first one.
        KtShareDialog.Companion.showFiles(activity.getSupportFragmentManager(), files, 1);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        KtShareDialog dialog = (KtShareDialog) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(app.res.IdRes.fourthRow).performClick();

        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so the lambda keeps
        // it in the one-element array rather than calling it a second time.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started intent carries the real send intent in EXTRA_INTENT, the way a chooser
        // intent does.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        List<String> names = new ArrayList<>();
        // the provider's "cache" path is the cache folder, where the zip was made
        assertEquals("cache", zip.getPathSegments().get(0));
        // The URI's last segment is taken as the zip's file name directly inside the activity's
        // cache folder.
        try (InputStream in = new FileInputStream(new File(activity.getCacheDir(), zip.getLastPathSegment()));
             ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) names.add(e.getName());
        }
        // Names must match in order and carry no folder prefix, so the zip keeps the files in the
        // order they were passed.
        assertEquals(Arrays.asList("plan.docx", "notes.txt"), names);
    }

    /** A gated row asked for by a user who is not logged in: the login popup opens and nothing is shared. */
    @Test
    public void aGatedRowAsksForLoginFirst() throws Exception {
        // The test keeps this instance so it can later ask whether the login factory's fragment
        // was added.
        DialogFragment login = new DialogFragment();
        // There is no login call in this test, so the user is logged out and the first factory
        // returns the held fragment.
        AccessMgr.setPopupFactories(bind -> login, DialogFragment::new, bind -> new DialogFragment());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File file = write(new File(activity.getFilesDir(), "myfiles"), "plan.docx");

        KtShareDialog.Companion.showFile(activity.getSupportFragmentManager(), file, 1);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        KtShareDialog dialog = (KtShareDialog) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(app.res.IdRes.fourthRow).performClick();

        waitFor(login::isAdded);
        assertTrue(login.isAdded());
        // Null here means the click started no activity, and so shared nothing, once the login
        // popup was shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
