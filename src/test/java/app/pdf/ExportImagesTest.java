/*
 * Drives PdfConverter end to end with a real activity. In the first test a generated workbook is
 * exported with sheet options. The sheet picker is confirmed, the backend runs a doc2pic task, and
 * the page comes back as a PNG inserted into the external images table. Robolectric's content
 * resolver records the insert and captures the bytes. In the second test a document the converter
 * takes as encrypted makes it prompt for a password, and the test checks that the typed value
 * reaches the task. PdfConverter reads its activity from a static field, so each test sets that
 * field before calling it.
 */
package app.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.callback.BoolCallback;
import app.file.FileInfo;
import app.file.FileUtils;
import app.ids.ViewIds;
import app.ui.SheetPickerDialog;

import backend.BackendTest;
import backend.OfficeFiles;
import backend.TaskPart;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Export to images: a sheet's export options, the doc2pic task on the backend, the pages saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportImagesTest extends BackendTest {
    private AppCompatActivity activity;

    @Before
    public void start() throws Exception {
        // The SDK start, with its cloud settings, has to finish before any conversion begins.
        startSdk();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompatActivity cannot build its views
        // without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
    }

    @Test
    public void aSheetBecomesImagesInTheGallery() throws Exception {
        File sheet = new File(activity.getCacheDir(), "budget.xlsx");
        Files.write(sheet.toPath(), OfficeFiles.xlsx("Rent 1200", "Food 300"));
        FileInfo info = FileUtils.getFileInfo(Uri.fromFile(sheet));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The next insert gets id 1, so the image row's URI becomes EXTERNAL_CONTENT_URI/1, which
        // is exactly the URI whose output stream is registered below.
        resolver.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // Whatever the app writes to that row lands in page, so the saved image's bytes can be
        // checked.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), page);
        Object[] done = new Object[1];
        PdfConverter.activity = activity;
        // The options name one sheet and select index 0; these are the values the task parameters
        // are later checked against.
        PdfConverter.exportExcelWithOptions(info, null, new JSONObject("{\"sheetNames\":[\"Sheet1\"],\"activeSheetIndex\":0}"),
                new BoolCallback<Object>() {
                    @Override
                    public void onResult(Object value) {
                        done[0] = "saved";
                    }

                    @Override
                    public void onError(Object error) {
                        done[0] = "error " + error;
                    }
                });
        // The picker is a fragment, so the test waits until it is added and its view exists before
        // clicking confirm.
        waitFor(() -> picker() != null && picker().getView() != null);
        picker().getView().findViewById(ViewIds.SHEET_CONFIRM).performClick();
        // The export polls its task on delayed posts, so the looper clock has to move with real
        // time; a 60 second limit covers the backend's conversion.
        waitForTask(() -> done[0] != null, 60);

        assertEquals("saved", done[0]);
        // The test's only conversion is the first task that TaskPart recorded.
        TaskPart.Job job = tasks().tasks.values().iterator().next();
        assertEquals("doc2pic", job.type);
        // activeSheetIndex 0 in the options arrives as excelsheetindex 1, so the task gets the
        // sheet's one-based index.
        assertEquals(1, job.params.getInt("excelsheetindex"));
        assertEquals("\u0089PNG", new String(page.toByteArray(), 0, 4, StandardCharsets.ISO_8859_1));
        // The gallery entry is found among the recorded inserts by its table URI and a display
        // name ending in _1.png.
        assertTrue(resolver.getInsertStatements().stream().anyMatch(s ->
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())
                        && s.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_1.png")));
    }

    @Test
    public void anEncryptedDocumentAsksForItsPassword() throws Exception {
        File doc = new File(activity.getCacheDir(), "locked.docx");
        // The file holds only these eight bytes; the test relies on the converter taking them as a
        // password-protected document and asking for the password.
        Files.write(doc.toPath(), new byte[]{(byte) 0xd0, (byte) 0xcf, 0x11, (byte) 0xe0, (byte) 0xa1, (byte) 0xb1, 0x1a, (byte) 0xe1});
        Object[] done = new Object[1];
        PdfConverter.activity = activity;
        PdfConverter.convertToPdf(FileUtils.getFileInfo(Uri.fromFile(doc)), new File(activity.getCacheDir(), "locked.pdf").getPath(),
                new BoolCallback<Object>() {
                    @Override
                    public void onResult(Object value) {
                        done[0] = "converted";
                    }

                    @Override
                    public void onError(Object error) {
                        done[0] = "failed";
                    }
                });
        // The password prompt is a plain AlertDialog rather than a fragment, so it is found as the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(ViewIds.inputEdit)).setText("1234");
        // Confirming hands the typed password to the conversion, which then starts the backend
        // task.
        prompt.findViewById(ViewIds.inputConfirm).performClick();
        waitForTask(() -> done[0] != null, 60);

        // The password reaches the task; the stand-in can't open an encrypted package, so it fails.
        assertEquals("1234", tasks().tasks.values().iterator().next().params.getString("pwd"));
        assertEquals("failed", done[0]);
    }

    /**
     * Returns null until the picker fragment is added, which lets waitFor poll on it.
     */
    private SheetPickerDialog picker() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof SheetPickerDialog) return (SheetPickerDialog) f;
        return null;
    }

    private TaskPart tasks() {
        // The task part is looked up among the server's parts; null if the server has none.
        for (Object p : server.parts) if (p instanceof TaskPart) return (TaskPart) p;
        return null;
    }
}
