/*
 * Tests the template centre of HomeTabsFragment against the test backend. open hosts the fragment
 * in a bare activity, and firstPage finds the list page of category 1 among the fragment's
 * children. Each case waits for what the backend's answers fill in, such as tab titles, rows and
 * recent searches, before it acts, and then checks the fragment's docType and its tab bar after a
 * type chip is tapped.
 */
package app.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import access.AccessMgr;

import app.editor.Ids;

import backend.BackendServer;
import backend.BackendTest;
import backend.TemplatePart;

import com.galdevik.exceler.SearchActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tab 3, the template centre: categories from the backend as tabs, one page of templates each, type chips, recent searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateCentreTest extends BackendTest {

    private HomeTabsFragment open() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeTabsFragment fragment = new HomeTabsFragment();
        // commitNow adds the fragment synchronously, so its view exists when open returns and
        // callers can look up the tabs at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView firstPage(HomeTabsFragment fragment) {
        // Only a TemplateListFragment for category 1 whose view has been created counts; until the
        // pager makes that page this returns null, which is why callers check for null before
        // reading child counts.
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof TemplateListFragment && f.getView() != null && ((TemplateListFragment) f).categoryId == 1)
                return f.getView().findViewById(Ids.templateList);
        }
        return null;
    }

    @Test
    public void categoriesAndAPageOfTemplatesAreShownAndATappedTemplateOpensAfterLogin() throws Exception {
        HomeTabsFragment fragment = open();
        TabLayout tabs = fragment.getView().findViewById(Ids.templateTabs);
        // The tabs come from the backend's categories, so their titles are read only after the
        // count reaches two.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("财务", tabs.getTabAt(0).getText().toString());
        assertEquals("人事", tabs.getTabAt(1).getText().toString());

        // getChildCount counts laid-out row views, so 2 means both templates of the first page are
        // on screen.
        waitFor(() -> firstPage(fragment) != null && firstPage(fragment).getChildCount() == 2);
        RecyclerView page = firstPage(fragment);
        View first = page.getChildAt(0);
        assertEquals("月度财务报表", ((TextView) first.findViewById(Ids.templateTitle)).getText().toString());

        // Tapped by a user not logged in: opening it asks for the login first.
        DialogFragment login = new DialogFragment();
        // Only the first factory returns the test's own dialog, so login.isAdded shows that this
        // factory was the one used for the tap.
        AccessMgr.setPopupFactories(bind -> login, DialogFragment::new, bind -> new DialogFragment());
        first.findViewById(Ids.thumbnail).performClick();
        waitFor(login::isAdded);
        assertTrue(login.isAdded());
    }

    @Test
    public void aTypeChipShowsThatTypesCategoriesAndItsOwnRecentSearches() throws Exception {
        // A search for spreadsheets, as the search screen makes it.
        Intent intent = new Intent().putExtra("docType", 1).putExtra("kw", "考勤");
        // The search screen runs first, and its one result is awaited, before the home fragment is
        // opened and reads its recent searches.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(Ids.recyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 1);

        HomeTabsFragment fragment = open();
        TabLayout tabs = fragment.getView().findViewById(Ids.templateTabs);
        RecyclerView recent = fragment.getView().findViewById(Ids.suggestionList);
        // The keyword of that search is the suggestion list's one row and recentSearches' first
        // entry.
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1);
        assertEquals("考勤", fragment.recentSearches.get(0));

        // Worked case: the keyword was saved by a search with docType 1; after this chip the
        // fragment's docType reads 0 and the suggestion list drops to zero rows.
        fragment.getView().findViewById(Ids.typeChip2).performClick();
        // The wait checks the first tab's title too, because the count is two both before and
        // after the switch.
        waitFor(() -> tabs.getTabCount() == 2 && "简历".equals(tabs.getTabAt(0).getText().toString()));
        assertEquals(0, fragment.docType);
        assertEquals(0, recent.getAdapter().getItemCount());
    }

    @Test
    public void aTypeWithNoCategoriesShowsNoTabs() throws Exception {
        // The backend gives PowerPoint (doc type 2, the third chip) no categories.
        for (BackendServer.Part part : server.parts) {
            if (part instanceof TemplatePart) {
                TemplatePart docs = (TemplatePart) part;
                // removeIf on the key set view removes the map entries themselves, so every
                // category whose categoryType is 2 is gone from each TemplatePart before the
                // fragment asks for them.
                docs.categories.keySet().removeIf(id -> docs.categoryType.get(id) == 2);
            }
        }
        HomeTabsFragment fragment = open();
        TabLayout tabs = fragment.getView().findViewById(Ids.templateTabs);
        // The opening type still has its two categories, so this waits for that first answer
        // before switching.
        waitFor(() -> tabs.getTabCount() == 2);

        fragment.getView().findViewById(Ids.typeChip3).performClick();
        // Chip 3 sets docType 2; its categories are gone, so the tab bar ends with zero tabs
        // instead of the two it showed before.
        waitFor(() -> tabs.getTabCount() == 0);
        assertEquals(2, fragment.docType);
        assertEquals(0, tabs.getTabCount());
    }
}
