/*
 * Checks the main screen's second tab, SearchTabsFragment. Its type tabs each show a
 * DocumentListFragment page over the same myfiles folder, and a keyword field filters every page.
 * The test writes six files of five types with rising modification times. It sets the backend's
 * cloud config ad entry to 1 and reruns the SDK start until AdConfig reports ads on. It then opens
 * the tab and checks each page's names, newest first. page() selects a tab, lays the ViewPager2
 * out until the page fragment is resumed, and finds it by ViewPager2's "f" plus position tag. The
 * subscribe link opens the login popup when logged out and starts VipCenterActivity once logged
 * in.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.account.AccountManager;
import app.account.AdConfig;
import app.binding2.BindingDialogFragment;
import app.editor.Ids;

import backend.BackendApplication;
import backend.BackendTest;

import com.galdevik.exceler.MainActivity;
import com.galdevik.exceler.VipCenterActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Tab 2, the type tabs, the keyword filter, the subscribe link (to the VIP centre) and the ad slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class SearchTabsTest extends BackendTest {
    private MainActivity main;
    private SearchTabsFragment tabs;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the page of the type tab at index, laid out, and returns its list. */
    private DocumentListFragment page(int index) {
        ((TabLayout) tabs.requireView().findViewById(Ids.docTabs)).getTabAt(index).select();
        ViewPager2 pager = tabs.requireView().findViewById(Ids.docPager);
        // Three rounds of idle then layout, so work posted by one pass runs before the next.
        for (int i = 0; i < 3; i++) {
            idle();
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1800);
        }
        for (Fragment f : tabs.getChildFragmentManager().getFragments())
            if (f.isResumed() && "f" .concat(String.valueOf(index)).equals(f.getTag())) return (DocumentListFragment) f;
        return null;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void typeTabsKeywordSubscribeAndAdSlot() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "myfiles");
        dir.mkdirs();
        long time = 1_000_000L;
        for (String name : new String[]{"notes.txt", "deck.pptx", "budget.xlsx", "manual.pdf", "report.docx", "plan.docx"}) {
            File file = new File(dir, name);
            // Each file's content is just its name.
            Files.write(file.toPath(), name.getBytes());
            // Files written later are newer: plan.docx, last at 1_006_000, heads page 0 and
            // notes.txt, first, ends it.
            file.setLastModified(time += 1000);
        }
        // the cloud settings turn the ad slot on
        server.cloudConfig.put("ad", "1");
        AccountManager.getInstance().startSdkFlow();
        // Waits for the ads flag before building the activity, so the tab sees it on creation.
        waitFor(AdConfig::isAdEnabled);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(Ids.radioSecondId)).performClick();
        idle();
        tabs = find(main.getSupportFragmentManager(), SearchTabsFragment.class);
        // With ads on, the ad container holds exactly one child.
        assertEquals(1, ((ViewGroup) tabs.requireView().findViewById(Ids.adContainer)).getChildCount());

        assertEquals(List.of("plan.docx", "report.docx", "manual.pdf", "budget.xlsx", "deck.pptx", "notes.txt"),
                DocumentListTest.names(page(0)));
        // Page 1 holds the .docx files, 2 the sheet, 3 the slides, 4 the PDF and 5 the text file.
        assertEquals(List.of("plan.docx", "report.docx"), DocumentListTest.names(page(1)));
        assertEquals(List.of("budget.xlsx"), DocumentListTest.names(page(2)));
        assertEquals(List.of("deck.pptx"), DocumentListTest.names(page(3)));
        assertEquals(List.of("manual.pdf"), DocumentListTest.names(page(4)));
        assertEquals(List.of("notes.txt"), DocumentListTest.names(page(5)));

        // the keyword narrows every page
        ((EditText) tabs.requireView().findViewById(Ids.searchInput)).setText("plan");
        // The keyword applies to pages shown after it is typed, both the type page and the
        // all-files page.
        assertEquals(List.of("plan.docx"), DocumentListTest.names(page(1)));
        assertEquals(List.of("plan.docx"), DocumentListTest.names(page(0)));

        // subscribe: logged out, the login popup; logged in, the VIP centre
        View subscribe = tabs.requireView().findViewById(Ids.subscribeText);
        subscribe.performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), BindingDialogFragment.class) != null);
        assertNotNull(find(main.getSupportFragmentManager(), BindingDialogFragment.class));
        ((BindingDialogFragment) find(main.getSupportFragmentManager(), BindingDialogFragment.class)).dismiss();
        appUuidLogin();
        subscribe.performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still read it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(VipCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
