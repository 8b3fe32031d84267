/*
 * Template search screen with a document-type tab row, a search box and a two-column staggered
 * grid fed by TemplateSearchViewModel. The starting doc type and keyword come from the intent, the
 * matching tab is selected, and a first search runs at once. Later searches come from the keyboard
 * search action or a tab change. Each calls search with the doc type that
 * HomeTabsFragment.tabOrder holds at the selected tab position, and the searching flag lets only
 * one request be in flight.
 */
package com.galdevik.exceler;

import app.editor.Ids;
import app.editor.Layouts;

import ui.adapter.TemplateAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;

import app.document.HomeTabsFragment;

import app.promo.UiUtils;

import app.dialog2.BaseActivity;
import app.sdk.AppLog;
import app.analytics.ErrorReporter;
import app.template.TemplateSearchViewModel;

import java.util.List;

public class SearchActivity extends BaseActivity {
    private TemplateAdapter adapter;

    String keyword;
    private EditText searchInput;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TemplateSearchViewModel viewModel;
    private int docType;
    /**
     * True from the moment search sends a request until the observer receives templates. While it
     * is true, further search calls return without doing anything, and a tab change made then is
     * dropped, not queued.
     */
    boolean searching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activitySearch);

        readIntent();
        setupViews();
        bindListeners();
    }

    private void readIntent() {
        final Intent si = getIntent();
        // Falls back to doc type 1 when the intent has no docType extra; the keyword may be null.
        docType = si.getIntExtra("docType", 1);
        viewModel = new ViewModelProvider(this).get(TemplateSearchViewModel.class);
        keyword = si.getStringExtra("kw");
    }

    private void setupViews() {
        tabLayout = findViewById(Ids.docTypeTabs);
        searchInput = findViewById(Ids.searchInput);
        recyclerView = findViewById(Ids.recyclerView);
        emptyView = findViewById(Ids.emptyView);

        adapter = new TemplateAdapter(this);
        final StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        adapter.setCountListener(count -> {
            if (count == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        });

        final List<Integer> tabOrder = HomeTabsFragment.tabOrder;
        // tabOrder maps tab position to doc type, so indexOf finds the tab for the requested type:
        // with tabOrder [1, 2, 3] and docType 3, tab 2 is selected. An unlisted type gives -1,
        // getTabAt returns null, and the default selected tab stays.
        final int index = tabOrder.indexOf(docType);
        final TabLayout.Tab targetTab = tabLayout.getTabAt(index);
        if (targetTab != null) {
            targetTab.select();
        }
        searchInput.setText(keyword);
        // The tab is selected before bindListeners adds the tab listener, so this explicit call is
        // the only initial search.
        search(tabOrder.get(tabLayout.getSelectedTabPosition()));
        // With no keyword, the input takes focus so the user can start typing.
        if (keyword == null || keyword.isEmpty()) {
            searchInput.setSelected(true);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        }
    }

    private void bindListeners() {
        final SearchActivity activity = this;
        searchInput.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        AppLog.logDebug("actionId = " + actionId);
                        UiUtils.hideKeyboard(activity);
                        searchInput.clearFocus();
                        search(HomeTabsFragment.tabOrder.get(tabLayout.getSelectedTabPosition()));
                        return true;
                    }
                    return false;
                });

        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // This local docType shadows the field and is not stored, so the field
                        // keeps the intent's value.
                        final int docType = HomeTabsFragment.tabOrder.get(tab.getPosition());
                        search(docType);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
    }

    void search(int dt) {
        if (searching) {
            return;
        }
        searching = true;

        // Reads the keyword from the input view each time, so a tab change searches the text
        // currently typed rather than the intent's keyword.
        keyword = ((EditText) findViewById(Ids.searchInput)).getText().toString();
        ErrorReporter.reportSearch("模板搜索", keyword);
        viewModel.search(dt, -1, keyword);
        // The first search adds the one observer, which later results reach too; the flag is
        // cleared only when results arrive, so a search that never returns blocks all later ones.
        if (!viewModel.templates.hasObservers()) viewModel.templates.observe(this, tpl -> {
            AppLog.logDebug("templateItemEntities : " + tpl.size());
            searching = false;
            adapter.setData(tpl);
        });
    }
}
