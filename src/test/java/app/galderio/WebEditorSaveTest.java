package app.galderio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.res.IdRes;

import backend.BackendTest;

import com.galdevik.exceler.RecoveryActivity;
import com.welbelio.brivivo.editor9x.GaldeRio9xActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talrotor.FileOpener;

/**
 * The web editor: a document opened by URL loads in GaldeRio9xActivity and saves to the app through the
 * listener FileOpener registers; back with changes asks to save; the error menu closes it and opens the cloud documents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DisplayContextShadow.class)
public class WebEditorSaveTest extends BackendTest {

    @Test
    public void loadSaveBackAndErrorMenu() throws Exception {
        appLogin();
        // The editor's saves reach the app only through the listener this registers, so it is
        // registered before the document opens.
        FileOpener.registerCallbacks();
        server.files.put("plan.docx", "plan".getBytes(StandardCharsets.UTF_8));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File saved = new File(host.getFilesDir(), "myfiles/plan.docx");
        GaldeRioMgr.instance.openUrl(host, server.getFileUrl("plan.docx"), saved.getPath(), false);
        // The editor's intent is waited for, then its session URL is checked and handed to the
        // editor activity below.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        String session = intent.getStringExtra("session_url");
        assertTrue(session, session.contains("/assets/editor91/editor_inapp.html?") && session.contains("docid=s1"));

        GaldeRio9xActivity editor = Robolectric.buildActivity(GaldeRio9xActivity.class, intent).setup().get();
        // Runs posted work so the editor view has been added and has loaded the session URL before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GaldeRioView view = (GaldeRioView) ((ViewGroup) editor.findViewById(IdRes.editorContainer)).getChildAt(0);
        assertEquals(session, shadowOf(view).getLastLoadedUrl());

        // The page saves: the saved document lands at the save path in the app folder.
        server.files.put("plan-saved.docx", "plan, edited".getBytes(StandardCharsets.UTF_8));
        view.bridge.documentModified();
        view.bridge.save2App(server.getFileUrl("plan-saved.docx"));
        // Waits for both the bytes on disk and the cleared unsaved mark, so the read below sees
        // the whole saved document.
        waitFor(() -> saved.length() > 0 && !view.bridge.hasUnsavedChanges());
        assertArrayEquals("plan, edited".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));

        // Back with changes not saved asks whether to save.
        view.bridge.documentModified();
        // The document was marked modified again just before, so back meets unsaved changes and
        // the save question appears.
        view.bridge.goBack();
        waitFor(() -> view.dialogMgr.secondaryDialog != null && view.dialogMgr.secondaryDialog.isAdded());
        assertTrue(view.dialogMgr.secondaryDialog.isAdded());

        // The editor's error -82 opens the menu; "close and open the cloud documents" ends the editor and opens them.
        view.bridge.editorErr(-82, "editor crashed");
        // clickOnItem counts from 0: index 1 is the menu's second entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
        // The recovery screen is started from the editor, not from host, so it is read from the
        // editor's shadow.
        assertEquals(RecoveryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
