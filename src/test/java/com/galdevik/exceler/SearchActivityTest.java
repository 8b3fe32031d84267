package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.editor.Ids;

import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Template search: a keyword finds the templates of the type tab whose titles hold it; none found shows the empty view. */
// Waits in src/test/pending until SearchActivity, TemplateAdapter, TemplateOpener join the build, with the main-screen cycle
// (talrotor/AppNavigator, FileOpener, OcrMainActivity).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest extends BackendTest {

    @Test
    public void aSearchShowsMatchingTemplatesAndOneWithoutResultsTheEmptyView() throws Exception {
        Intent intent = new Intent().putExtra("docType", 1).putExtra("kw", "报表");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView results = activity.findViewById(Ids.recyclerView);
        View empty = activity.findViewById(Ids.emptyView);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());

        // The keyword typed applies to the type tab picked: two Word templates, no PowerPoint one.
        ((EditText) activity.findViewById(Ids.searchInput)).setText("简历");
        TabLayout tabs = activity.findViewById(Ids.docTypeTabs);
        tabs.getTabAt(1).select();
        // The tab's search is pending until its answer comes; the earlier answer does not end it.
        assertTrue(activity.searching);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        tabs.getTabAt(2).select();
        waitFor(() -> results.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
