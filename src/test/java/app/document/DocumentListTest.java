/*
 * Drives the document list on the main screen's first tab over real files in the app's myfiles
 * folder. start() logs in by uuid and clears FileProvider's root cache. It writes each named file
 * with a modification time 1000 ms newer than the one before, then builds MainActivity and keeps
 * the visible DocumentListFragment. rows() lays the RecyclerView out at a fixed size and skips the
 * header row, and names() reads each row's label. menu() opens a file's action picker and taps an
 * action by number. The two tests cover listing, refresh and each file action, and the two
 * conversions, whose results are detected as new files in the cache folder.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.ItemPickerDialog;
import app.common.AppPrefs;
import app.dialog.ConversionSettingsDialog;
import app.dialog.KtShareDialog;
import app.dialog.WebPageFragment;
import app.editor.Ids;
import app.ids.ViewIds;
import app.res.IdRes;
import app.sdk.AppContext;
import app.tools.ToolRegistry;

import backend.BackendApplication;
import backend.BackendTest;
import backend.OfficeFiles;

import com.galdevik.exceler.MainActivity;
import com.galdevik.exceler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The document list of tab 1, pull to refresh, and each action of a file's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class DocumentListTest extends BackendTest {
    private MainActivity main;
    /**
     * The list fragment of the shown tab, set by start.
     */
    private DocumentListFragment list;
    private File dir;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, puts the files where the app keeps its documents and opens the main screen on tab 1. */
    private void start(String... names) throws Exception {
        appUuidLogin();
        // FileProvider keeps the roots of the first test of the run (another data folder): dropped here.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "myfiles");
        dir.mkdirs();
        // With the base at 1_000_000, start("notes.txt", "report.docx") gives notes 1_001_000 and
        // report 1_002_000, so report, the newer file, is listed first.
        long time = 1_000_000L;
        for (String name : names) put(name, time += 1000);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Hidden list fragments are skipped; the last visible one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DocumentListFragment && !f.isHidden()) list = (DocumentListFragment) f;
    }

    private File put(String name, long modified) throws Exception {
        File file = new File(dir, name);
        // PDF and DOCX files get real document bytes from OfficeFiles, since the conversions parse
        // them; other files get plain text.
        Files.write(file.toPath(), name.endsWith(".pdf") ? OfficeFiles.pdf("Dear reader")
                : name.endsWith(".docx") ? OfficeFiles.docx("Quarterly report") : ("text of " + name).getBytes());
        // The modification time is what orders the list, newest first.
        file.setLastModified(modified);
        return file;
    }

    private List<View> rows() {
        return rows(list);
    }

    /** The file rows of a list page (the header row left out), laid out as a screen would. */
    static List<View> rows(DocumentListFragment list) {
        idle();
        RecyclerView rv = list.requireView().findViewById(IdRes.documentRecycler);
        // RecyclerView creates no child views until measured and laid out. At 1080 by 5000 px
        // every row of these short lists fits, so all of them are children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        // Starts at 1 because child 0 is the header row.
        for (int i = 1; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private List<String> names() {
        return names(list);
    }

    static List<String> names(DocumentListFragment list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(((TextView) row.findViewById(Ids.fileLabel)).getText().toString());
        return names;
    }

    /** Opens the file's menu from its row and picks the numbered action. */
    private void menu(String name, int item) {
        for (View row : rows())
            if (name.equals(((TextView) row.findViewById(Ids.fileLabel)).getText().toString()))
                row.findViewById(Ids.actionArea).performClick();
        idle();
        // The picker is found by the class-name tag it is shown under; a null here means the row
        // tap did not open it.
        ItemPickerDialog picker = (ItemPickerDialog) main.getSupportFragmentManager().findFragmentByTag(ItemPickerDialog.class.getName());
        assertNotNull(picker);
        // The table maps action numbers to item ids, with index 0 unused so that, for example, 11
        // picks Ids.item11.
        picker.requireView().findViewById(new int[]{0, Ids.item1, Ids.item2, Ids.item3, Ids.item4, Ids.item5, Ids.item6,
                Ids.item7, Ids.item8, Ids.item9, Ids.item10, Ids.item11}[item]).performClick();
        idle();
    }

    /** Answers the name prompt of copy and move. */
    private void enterName(String name) {
        // The name prompt is the most recent dialog Robolectric has seen shown.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(ViewIds.inputEdit)).setText(name);
        prompt.findViewById(ViewIds.inputConfirm).performClick();
        idle();
    }

    /**
     * Returns the first fragment of that type, whether or not it is still added.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void listsTheFilesAndRunsTheMenusFileActions() throws Exception {
        start("notes.txt", "report.docx");
        // report.docx is newer than notes.txt, so it comes first.
        assertEquals(List.of("report.docx", "notes.txt"), names());
        // the header row opens the help page
        ((RecyclerView) list.requireView().findViewById(IdRes.documentRecycler)).getChildAt(0).performClick();
        idle();
        WebPageFragment help = find(main.getSupportFragmentManager(), WebPageFragment.class);
        assertNotNull(help);
        help.dismissAllowingStateLoss();

        // pull to refresh finds a file added meanwhile
        put("plan.docx", 9_000_000L);
        View refresh = list.requireView().findViewById(IdRes.documentRefresh);
        // A down at y 10, moves to 400 and 1200, then an up: a downward drag of 1190 px, far
        // enough to start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 1200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Robolectric draws nothing, so the spinner's end of animation, which tells the list, is called here.
        View spinner = ((ViewGroup) refresh).getChildAt(1);
        // onAnimationEnd is protected on View, so it is reached by reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
        assertEquals(List.of("plan.docx", "report.docx", "notes.txt"), names());

        // copy, then move, within the app folder under a new name
        menu("plan.docx", 11);
        enterName("plan2");
        assertTrue(new File(dir, "plan.docx").exists() && new File(dir, "plan2.docx").exists());
        // Action 1 moves: the old name is gone and the list shows the new one with its extension.
        menu("notes.txt", 1);
        enterName("todo");
        assertFalse(new File(dir, "notes.txt").exists());
        assertTrue(names().contains("todo.txt"));

        // file info
        menu("report.docx", 2);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("report.docx"));
        info.dismiss();

        // export to Downloads
        ShadowContentResolver resolver = shadowOf(AppContext.context.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Writes to the first Downloads row are captured in saved, so the test can compare the
        // written size with the file's length.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), saved);
        // Action 10 exports; plan2.docx is the copy made above.
        menu("plan2.docx", 10);
        waitFor(() -> saved.size() > 0);
        assertEquals(new File(dir, "plan2.docx").length(), saved.size());

        // share opens the share sheet
        menu("report.docx", 3);
        waitFor(() -> find(list.getChildFragmentManager(), KtShareDialog.class) != null);
        assertNotNull(find(list.getChildFragmentManager(), KtShareDialog.class));

        // delete after the confirm
        menu("plan.docx", 9);
        DeleteConfirmDialog confirm = find(main.getSupportFragmentManager(), DeleteConfirmDialog.class);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(dir, "plan.docx").exists());
        assertFalse(names().contains("plan.docx"));
    }

    @Test
    public void convertsToPdfAndPdfToWordFromTheMenu() throws Exception {
        start("report.docx", "letter.pdf");
        // Action 5 on a Word file converts it to PDF.
        menu("report.docx", 5);
        assertTrue(convert(".pdf"));
        // a logged-in user without VIP spends one of the three free uses
        assertEquals(2, AppPrefs.INSTANCE.getInt2(ToolRegistry.getDocToPdfTool().countKey() + 0, -1));
        // Action 6 on a PDF converts it to Word.
        menu("letter.pdf", 6);
        assertTrue(convert(".docx"));
    }

    /** Confirms the conversion settings; true once the task's result (of that extension) is in the cache. */
    private boolean convert(String ext) throws Exception {
        ConversionSettingsDialog[] dialog = new ConversionSettingsDialog[1];
        // Waits until the settings dialog exists and has created its view, since its button is
        // tapped next.
        waitFor(() -> (dialog[0] = find(main.getSupportFragmentManager(), ConversionSettingsDialog.class)) != null && dialog[0].getView() != null);
        // Snapshot of the cache folder, so that only files the conversion adds count.
        List<String> before = List.of(main.getCacheDir().list());
        dialog[0].requireView().findViewById(R.id.label9).performClick();
        // The task result is checked again after the wait, so a timed-out wait returns false.
        waitForTask(() -> made(before, ext), 60);
        return made(before, ext);
    }

    /**
     * True when the cache holds a name with that extension that was not there in the snapshot.
     */
    private boolean made(List<String> before, String ext) {
        for (String name : main.getCacheDir().list()) if (name.endsWith(ext) && !before.contains(name)) return true;
        return false;
    }
}
