package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;
import app.binding2.BindingDialogFragment;
import app.binding2.NewFileDialog;
import app.dialog.OptionDialogFragment;
import app.editor.Ids;

import backend.BackendApplication;
import backend.BackendServer;
import backend.BackendTest;
import backend.EditorPart;
import backend.TemplatePart;

import com.galdevik.exceler.MainActivity;
import com.galdevik.exceler.R;
import com.obtevel.ocrlibs_kt.ui.activity.OcrActivityV2;
import com.velritec.galderio.GaldeRioActivity;
import com.welbelio.brivivo.ui.activity.KtImportFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tools page on the main screen: templates, new Word, a conversion, scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class ToolsPageTest extends BackendTest {

    /**
     * Idles the main looper first so pending transactions are committed. Only added fragments
     * count, and the first match is returned.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }

    /** Nothing in the app shows the tools page; it is put on the main screen, the host it needs. */
    private static View openTools(MainActivity main) {
        // commitNow into the main screen's container makes requireView work straight away.
        DocumentToolsFragment tools = new DocumentToolsFragment();
        main.getSupportFragmentManager().beginTransaction().add(Ids.fragmentContainer, tools).commitNow();
        return tools.requireView();
    }

    private static String started(MainActivity main) throws Exception {
        // peek leaves the intent queued; get then removes it. Each start must be read exactly
        // once, or later calls would see the wrong activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theToolsPageListsTemplatesCreatesConvertsAndScans() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTools(main);

        // The grid lists the backend's recommended spreadsheet templates.
        RecyclerView grid = page.findViewById(Ids.templateList);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The grid should show all and only the spreadsheet templates (docType 1). If several
        // TemplateParts exist, the last one's count is used.
        long sheets = 0;
        for (BackendServer.Part part : server.parts) {
            if (part instanceof TemplatePart) sheets = ((TemplatePart) part).templates.stream().filter(t -> t.docType == 1).count();
        }
        assertEquals(sheets, grid.getAdapter().getItemCount());

        // New Word from the blank template asks a logged-out user to log in first.
        page.findViewById(Ids.newFile).performClick();
        shown(main, NewFileDialog.class).requireView().findViewById(Ids.newWord).performClick();
        waitFor(() -> shown(main, BindingDialogFragment.class) != null);
        DialogFragment login = shown(main, BindingDialogFragment.class);
        assertNotNull(login);
        // The login popup is dismissed so the logged-in steps are not blocked or matched by it.
        login.dismissAllowingStateLoss();

        // Logged in, new Word opens the app's blank document in the editor; a template of the grid opens from its address.
        appLogin();
        page.findViewById(Ids.newFile).performClick();
        shown(main, NewFileDialog.class).requireView().findViewById(Ids.newWord).performClick();
        assertEquals(GaldeRioActivity.class.getName(), started(main));
        grid.getChildAt(0).findViewById(Ids.thumbnail).performClick();
        assertEquals(GaldeRioActivity.class.getName(), started(main));
        EditorPart editor = (EditorPart) server.parts.stream().filter(p -> p instanceof EditorPart).findFirst().get();
        // The editor part's sessions map to file URLs. Both the blank document and the template
        // must have been opened through it.
        assertTrue(editor.sessions.containsValue(server.getFileUrl("new.docx")));
        assertTrue(editor.sessions.containsValue(server.getFileUrl("tpl5.xlsx")));

        // PDF to Word goes to the file picker of the import screen.
        page.findViewById(Ids.pdfToWord).performClick();
        waitFor(() -> shown(main, OptionDialogFragment.class) != null);
        // The option dialog's first row leads to the import screen.
        shown(main, OptionDialogFragment.class).requireView().findViewById(R.id.image_row1).performClick();
        assertEquals(KtImportFileActivity.class.getName(), started(main));

        // Scan starts the OCR screen.
        page.findViewById(Ids.scan).performClick();
        assertEquals(OcrActivityV2.class.getName(), started(main));
    }

    /** The VIP icon and the VIP tools' badges show until the account turns VIP; the account's change refreshes the icon. */
    @Test
    public void theVipMarksGoWhenTheAccountTurnsVip() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openTools(main);
        // Logging in after the page is open: a plain account still sees the VIP icon.
        appLogin();
        assertEquals(View.VISIBLE, page.findViewById(Ids.vipIcon).getVisibility());

        server.grantVip(AccountManager.getInstance().getUserInfo().uid);
        // A null callback means the page can only learn of the change through the account's change
        // notification, which the wait checks.
        AccountManager.getInstance().loadUserInfo(null);
        waitFor(() -> page.findViewById(Ids.vipIcon).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(Ids.vipIcon).getVisibility());
        page.findViewById(Ids.newFile).performClick();
        View tool = shown(main, NewFileDialog.class).requireView().findViewById(Ids.vipToolOne);
        // The badge becomes INVISIBLE, not GONE, so its space in the tool stays.
        assertEquals(View.INVISIBLE, ((ImageView) tool.findViewWithTag("vip_sign")).getVisibility());
    }
}
