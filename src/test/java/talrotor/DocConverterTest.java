/*
 * Runs DocConverter's two entry points end to end. Each test writes an input file into the
 * activity's cache, starts a conversion, confirms the ConversionSettingsDialog and waits until the
 * shared listener fills done[0] with a result path or "failed". Results are checked by their
 * content: the PDF header bytes, the text inside the DOCX's word/document.xml, the /Encrypt
 * marker, and the password that the backend's TaskPart received. start() must run first, since it
 * calls startSdk() and builds the themed activity whose fragment manager and cache directory the
 * tests use.
 */
package talrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callback.BoolCallback;
import app.dialog.ConversionSettingsDialog;
import app.resources.ResourceIds;

import backend.BackendTest;

import com.galdevik.exceler.R;
import backend.OfficeFiles;
import backend.TaskPart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** Document conversion: the settings dialog, the upload, the task on the backend, the result in the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocConverterTest extends BackendTest {
    private AppCompatActivity activity;
    /**
     * A one-slot array lets the anonymous listener record its outcome; null means not finished,
     * and the waits poll on it.
     */
    private final Object[] done = new Object[1];
    private final BoolCallback<Object> listener = new BoolCallback<Object>() {
        @Override
        public void onResult(Object path) {
            // On success the value is expected to be the local path of the result file, since the
            // tests cast it to String.
            done[0] = path;
        }

        @Override
        public void onError(Object error) {
            // The error object is dropped and only the "failed" marker is kept, which the two
            // failure tests compare against.
            done[0] = "failed";
        }
    };

    @Before
    public void start() throws Exception {
        startSdk();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() because an AppCompatActivity created without an
        // AppCompat theme throws during create.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
    }

    @Test
    public void aDocxBecomesAPdf() throws Exception {
        DocConverter.docToPdf(activity, file("report.docx", OfficeFiles.docx("Quarterly report")), listener);
        confirm(null);

        assertTrue(String.valueOf(done[0]).endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so decoding only the first 4 bytes gives the
        // "%PDF" signature that begins a PDF.
        assertEquals("%PDF", new String(Files.readAllBytes(new File((String) done[0]).toPath()), 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void aPdfBecomesADocx() throws Exception {
        DocConverter.pdfToDoc(activity, file("letter.pdf", OfficeFiles.pdf("Dear reader")), "docx", listener);
        confirm(null);

        assertTrue(String.valueOf(done[0]).endsWith(".docx"));
        try (ZipFile docx = new ZipFile((String) done[0])) {
            // A DOCX is a ZIP whose body text is in word/document.xml, so finding "Dear reader"
            // there shows the PDF's text was carried over.
            String text = new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("Dear reader"));
        }
    }

    @Test
    public void theChosenPasswordProtectsThePdf() throws Exception {
        DocConverter.docToPdf(activity, file("plan.docx", OfficeFiles.docx("Plan")), listener);
        confirm("s3cret");

        // job() takes the first task in TaskPart, so this relies on the test making only one task;
        // the password must arrive as its userpassword parameter.
        assertEquals("s3cret", job().params.getString("userpassword"));
        // The whole file is searched as ISO-8859-1 text for the /Encrypt key that an encrypted PDF
        // carries.
        assertTrue(new String(Files.readAllBytes(new File((String) done[0]).toPath()), StandardCharsets.ISO_8859_1).contains("/Encrypt"));
    }

    @Test
    public void aFailedTaskReportsAnError() throws Exception {
        // The content is plain text under a .pdf name, so the backend task is expected to fail
        // rather than produce an xlsx.
        DocConverter.pdfToDoc(activity, file("broken.pdf", "not a pdf".getBytes(StandardCharsets.UTF_8)), "xlsx", listener);
        confirm(null);

        assertEquals("failed", done[0]);
        assertEquals(activity.getString(ResourceIds.emptyResultError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileOfNoConvertibleTypeReportsFailureWithoutACrash() throws Exception {
        Throwable[] crash = new Throwable[1];
        // Any exception that reaches this thread's uncaught handler is stored in crash[0] so it
        // can be asserted absent; the finally block removes the handler so later tests are
        // unaffected.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // docToPdf is given a PDF here, and no settings dialog is confirmed: the listener
            // alone is expected to end the run, through onError.
            DocConverter.docToPdf(activity, file("scan.pdf", OfficeFiles.pdf("Scan")), listener);
            waitFor(() -> done[0] != null);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }

        assertNull(crash[0]);
        assertEquals("failed", done[0]);
    }

    private Uri file(String name, byte[] content) throws Exception {
        // Files.write truncates an existing file of the same name, so rerunning with that name
        // replaces the content; the file Uri points into the cache directory.
        File f = new File(activity.getCacheDir(), name);
        Files.write(f.toPath(), content);
        return Uri.fromFile(f);
    }

    /** Confirms the settings dialog (with a password for the PDF when given) and waits for the end. */
    private void confirm(String password) throws Exception {
        // dialog() is looked up afresh on each poll because the fragment and then its view appear
        // only after the converter adds the dialog.
        waitFor(() -> dialog() != null && dialog().getView() != null);
        // The password is typed into input2 before confirming; a null password leaves the field as
        // the dialog filled it.
        if (password != null) ((EditText) dialog().getView().findViewById(R.id.input2)).setText(password);
        dialog().getView().findViewById(R.id.label9).performClick();
        waitForTask(() -> done[0] != null, 60);
    }

    private ConversionSettingsDialog dialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ConversionSettingsDialog) return (ConversionSettingsDialog) f;
        return null;
    }

    private TaskPart.Job job() {
        // iterator().next() throws if TaskPart holds no task; null is returned only when
        // server.parts has no TaskPart at all.
        for (Object p : server.parts) if (p instanceof TaskPart) return ((TaskPart) p).tasks.values().iterator().next();
        return null;
    }
}
