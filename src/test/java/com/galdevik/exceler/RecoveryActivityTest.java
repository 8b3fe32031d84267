/*
 * Logs in with a profile, seeds the TemplatePart with cloud documents for that uid, opens
 * RecoveryActivity and reads each row's action label through the ViewPager2 pages. A Standard
 * document shows "打开". A ColdArchive one with status 0 shows "解冻", and clicking it sets its status
 * to 1 and shows a toast. Status 1 shows "解冻中" and a click only repeats the toast without any
 * server call; status 2 shows "打开". A document first opened in the editor through sendToApp is
 * listed in tab 0, and restoring it opens GaldeRioActivity with an output path based on its name.
 */
package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.account.AccountManager;
import app.editor.Ids;

import backend.BackendApplication;
import backend.BackendServer;
import backend.BackendTest;
import backend.OfficeFiles;
import backend.TemplatePart;

import com.google.android.material.tabs.TabLayout;
import com.velritec.galderio.GaldeRioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import talrotor.AppComponent;

/** Cloud documents: one tab per type, a search filter, a cold-archived document restored in its three states, a recent document restored as a copy. */
// Waits in src/test/pending until RecoveryActivity join the build, with the main-screen cycle
// (talrotor/AppNavigator, FileOpener, OcrMainActivity).
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class RecoveryActivityTest extends BackendTest {
    /**
     * Set by login, so cloud documents can only be added after logging in.
     */
    private TemplatePart docs;
    private RecoveryActivity activity;

    /**
     * Returns the logged-in uid, which the cloud documents must carry to be listed for this user.
     */
    private int login() throws InterruptedException {
        appLoginWithProfile();
        for (BackendServer.Part part : server.parts) if (part instanceof TemplatePart) docs = (TemplatePart) part;
        return AccountManager.getInstance().getUserInfo().uid;
    }

    /** The rows of a tab (1 Word, 2 Excel), after the list is shown. */
    private RecyclerView page(int tab) {
        ViewPager2 pager = activity.findViewById(Ids.viewPager);
        // No smooth scroll, so the page is selected at once instead of through an animation.
        pager.setCurrentItem(tab, false);
        // ViewPager2 keeps its pages in one internal RecyclerView, its child 0; the holder at
        // position tab is null until that page is laid out.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(tab);
        return holder == null ? null : holder.itemView.findViewById(Ids.sectionList);
    }

    private String action(int tab, int row) {
        RecyclerView list = page(tab);
        // Returns null instead of throwing while the list is missing, hidden, or shorter than row
        // + 1, so waitFor can keep polling on it.
        if (list == null || list.getVisibility() != View.VISIBLE || list.getChildCount() <= row) return null;
        return ((TextView) list.getChildAt(row).findViewById(Ids.documentAction)).getText().toString();
    }

    @Test
    public void cloudDocumentsAreShownByTypeAndSearchAndAnArchivedOneIsRestored() throws Exception {
        int uid = login();
        // The last argument is the status; 0 on a ColdArchive document is the frozen state.
        docs.addCloudDoc(uid, "周报.docx", "Standard", 0);
        TemplatePart.CloudDoc ledger = docs.addCloudDoc(uid, "旧账本.xlsx", "ColdArchive", 0);
        activity = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(Ids.recoveryTabs);
        // Five tabs, with tab 1 for Word and tab 2 for Excel, as page describes.
        assertEquals(5, tabs.getTabCount());
        assertEquals("表格", tabs.getTabAt(2).getText().toString());
        waitFor(() -> "打开".equals(action(1, 0)));
        assertEquals("周报.docx", ((TextView) page(1).getChildAt(0).findViewById(Ids.documentTitle)).getText().toString());

        ((EditText) activity.findViewById(Ids.searchInput)).setText("账");
        // "账" occurs in 旧账本.xlsx but not in 周报.docx, so the Word tab's list is hidden.
        waitFor(() -> page(1) != null && page(1).getVisibility() == View.GONE);
        waitFor(() -> "解冻".equals(action(2, 0)));

        // Clicking "解冻" asks the server to thaw, which the next assertions check through the row
        // label and the status.
        page(2).getChildAt(0).findViewById(Ids.documentAction).performClick();
        waitFor(() -> "解冻中".equals(action(2, 0)));
        // The click changed the seeded document's status on the server to 1.
        assertEquals(1, ledger.status);
        assertEquals("文件正在解冻，预计2-5分钟后可打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aThawingDocumentOnlyShowsTheHintAndAThawedOneIsAvailable() throws Exception {
        int uid = login();
        // Rows come in the order added: status 1 at row 0 and status 2 at row 1.
        TemplatePart.CloudDoc thawing = docs.addCloudDoc(uid, "旧账本.xlsx", "ColdArchive", 1);
        docs.addCloudDoc(uid, "年报.xlsx", "ColdArchive", 2);
        activity = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
        waitFor(() -> action(2, 1) != null);
        assertEquals("解冻中", action(2, 0));
        assertEquals("打开", action(2, 1));

        // The number of server calls is recorded so an unchanged count shows the click made no
        // request.
        int calls = server.calls.size();
        page(2).getChildAt(0).findViewById(Ids.documentAction).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件正在解冻，预计2-5分钟后可打开", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
        assertEquals(1, thawing.status);
    }

    @Test
    public void aDocumentOpenedInTheEditorIsListedUnderItsNameAndRestoredAsACopy() throws Exception {
        login();
        MainActivity main = sendToApp("周报.docx", OfficeFiles.docx("周报"));
        // The intent MainActivity started is used to build the editor, as the system would deliver
        // it.
        Robolectric.buildActivity(GaldeRioActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Idling lets the editor's posted work run, so the document is recorded before
        // RecoveryActivity lists it.
        shadowOf(Looper.getMainLooper()).idle();

        // Tab 最近 lists the editor's recent document under its own name; restoring opens a copy named after it.
        activity = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
        waitFor(() -> action(0, 0) != null);
        assertEquals("周报.docx", ((TextView) page(0).getChildAt(0).findViewById(Ids.documentTitle)).getText().toString());
        page(0).getChildAt(0).findViewById(Ids.documentAction).performClick();
        // The restore goes through MainActivity's launcher, so the started editor is read from
        // main's shadow.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(GaldeRioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The path itself is the failure message, so a mismatch shows the actual output path.
        assertTrue(AppComponent.getInstance().outputPath, AppComponent.getInstance().outputPath.endsWith("/恢复-周报.docx"));
    }
}
