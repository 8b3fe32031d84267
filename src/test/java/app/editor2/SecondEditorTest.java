package app.editor2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import app.dialog.KtShareDialog;
import app.editor.Ids;
import app.ids.ViewIds;
import app.ui.SheetPickerDialog;

import backend.BackendApplication;
import backend.BackendTest;
import backend.OfficeFiles;

import com.galdevik.exceler.MainActivity;
import com.velritec.galderio.GaldeRioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;

import talrotor.AppComponent;

/** The second editor, as the app reaches it: a document sent to the app opens in GaldeRioActivity; the page saves; the menu shares, exports as PDF and prints, and on a spreadsheet shares as images; quitting closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class, shadows = SecondEditorTest.Printer.class)
public class SecondEditorTest extends BackendTest {

    /** Robolectric has no print service: this records the job the app hands to PrintManager. */
    @Implements(PrintManager.class)
    public static class Printer {
        static String job;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = name;
            return null;
        }
    }

    @Test
    public void openSaveShareExportPrintExit() throws Exception {
        appLogin();
        MainActivity main = sendToApp("notes.docx", OfficeFiles.docx("notes"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GaldeRioActivity.class.getName(), intent.getComponent().getClassName());

        GaldeRioActivity editor = Robolectric.buildActivity(GaldeRioActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditorWebView view = (EditorWebView) ((ViewGroup) editor.findViewById(Ids.layoutEditorContainer)).getChildAt(0);
        assertEquals(AppComponent.getInstance().currentId, shadowOf(view).getLastLoadedUrl());

        // The page saves its edited copy: it is downloaded over the document in the app folder.
        File saved = new File(AppComponent.getInstance().outputPath);
        byte[] edited = OfficeFiles.docx("notes, edited");
        server.files.put("notes-saved.docx", edited);
        view.jsBridge.onDocLoaded();
        view.jsBridge.docChanged();
        view.jsBridge.saveFile(server.getFileUrl("notes-saved.docx"), 0);
        waitForTask(() -> !view.edited, 10);
        assertArrayEquals(edited, Files.readAllBytes(saved.toPath()));

        // Share from the editor's menu opens the share sheet with the document.
        view.listener.onEvent("share", null);
        waitFor(() -> shared(editor) != null);
        assertEquals(saved.getPath(), shared(editor));

        // Export as PDF: the backend converts the document and the share sheet offers the PDF.
        shown(editor, KtShareDialog.class).dismissNow();
        view.listener.onEvent("shareaspdf", null);
        waitForTask(() -> shared(editor) != null, 60);
        assertTrue(shared(editor), shared(editor).endsWith("/notes.pdf") && new File(shared(editor)).length() > 0);

        // Print converts the same way and hands the PDF to the print service.
        view.listener.onEvent("print", null);
        waitForTask(() -> Printer.job != null, 60);
        assertEquals("notes", Printer.job);

        // Quitting with everything saved closes the editor.
        view.jsBridge.quitEditor();
        waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareAsImagesOnASpreadsheetAsksThePageForItsSheets() throws Exception {
        appLogin();
        MainActivity main = sendToApp("budget.xls", OfficeFiles.xlsx("Rent 1200"));
        GaldeRioActivity editor = Robolectric.buildActivity(GaldeRioActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditorWebView view = (EditorWebView) ((ViewGroup) editor.findViewById(Ids.layoutEditorContainer)).getChildAt(0);
        view.jsBridge.onDocLoaded();

        // The document is saved first, then the page is asked for its sheets; the picker offers the active one.
        view.listener.onEvent("shareasimg", null);
        server.files.put("budget-saved.xlsx", OfficeFiles.xlsx("Rent 1200"));
        view.jsBridge.saveFile(server.getFileUrl("budget-saved.xlsx"), 0);
        String ask = "javascript:(function(){return JS_getSheetsInfo()})()";
        waitForTask(() -> ask.equals(shadowOf(view).getLastEvaluatedJavascript()), 10);
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"sheetNames\\\":[\\\"收入\\\",\\\"支出\\\"],\\\"activeSheetIndex\\\":1}\"");
        waitFor(() -> shown(editor, SheetPickerDialog.class) != null && shown(editor, SheetPickerDialog.class).getView() != null);
        assertEquals("支出", ((TextView) shown(editor, SheetPickerDialog.class).getView().findViewById(ViewIds.SHEET_TITLE)).getText().toString());
    }

    @Test
    public void anEditorOpenedWithNothingToEditClosesWithoutAView() throws Exception {
        AppComponent.getInstance().outputPath = null;
        GaldeRioActivity editor = Robolectric.buildActivity(GaldeRioActivity.class, new Intent()).setup().get();
        assertTrue(editor.isFinishing());
        assertEquals(0, ((ViewGroup) editor.findViewById(Ids.layoutEditorContainer)).getChildCount());
    }

    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The file the shown share sheet offers. */
    private static String shared(FragmentActivity a) {
        Fragment f = shown(a, KtShareDialog.class);
        return f == null ? null : f.requireArguments().getStringArrayList("paths").get(0);
    }
}
