package app.editor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui2.WebBridge;

import app.dialog.KtShareDialog;
import app.editor.Ids;
import app.galderio.WebEditorTest;

import backend.BackendTest;

import com.velritec.galderio.GaldeRioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talrotor.AppComponent;

/** The second editor: a document from a URL opens in GaldeRioActivity; the page saves, the menu shares, quitting closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecondEditorTest extends BackendTest {

    @Test
    public void openSaveShareExit() throws Exception {
        WebEditorTest.login();
        server.files.put("notes.docx", "notes".getBytes(StandardCharsets.UTF_8));
        WebBridge host = Robolectric.buildActivity(WebBridge.class).setup().get();
        AppComponent.getInstance().openLocalFile(host, server.getFileUrl("notes.docx"), "会议记录");
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GaldeRioActivity.class.getName(), intent.getComponent().getClassName());

        GaldeRioActivity editor = Robolectric.buildActivity(GaldeRioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditorWebView view = (EditorWebView) ((ViewGroup) editor.findViewById(Ids.layoutEditorContainer)).getChildAt(0);
        assertEquals(AppComponent.getInstance().currentId, shadowOf(view).getLastLoadedUrl());

        // The page saves its edited copy: it is downloaded over the document in the app folder.
        File saved = new File(AppComponent.getInstance().outputPath);
        server.files.put("notes-saved.docx", "notes, edited".getBytes(StandardCharsets.UTF_8));
        view.jsBridge.onDocLoaded();
        view.jsBridge.docChanged();
        view.jsBridge.saveFile(server.getFileUrl("notes-saved.docx"), 0);
        waitFor(() -> saved.length() > 0 && !view.edited);
        assertArrayEquals("notes, edited".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved.toPath()));

        // Share from the editor's menu opens the share sheet with the document.
        view.listener.onEvent("share", null);
        waitFor(() -> shareSheet(editor) != null);
        assertTrue(shareSheet(editor) != null);

        // Quitting with everything saved closes the editor.
        view.jsBridge.quitEditor();
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
    }

    private static Fragment shareSheet(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof KtShareDialog) return f;
        }
        return null;
    }
}
