/*
 * Builds the template home screen. Three type chips pick a document type, and each new pick
 * reloads DocRepository, which supplies tab titles, category ids and recent searches for that
 * type. When loading succeeds, the suggestion row and a fresh set of TemplateListFragment pages,
 * one per category, are built on the UI thread and tied to the tab row by a TabLayoutMediator. The
 * search entry and each suggestion open SearchActivity with the current docType; the search entry
 * asks for login first.
 */
package app.document;

import access.AccessMgr;

import app.account.DocRepository;

import app.editor.Ids;
import app.editor.Layouts;

import app.promo.UiUtils;

import app.ui.ToastUtil;

import app.callback.ResultCallback;

import widget.TypeChipSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.galdevik.exceler.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.Unit;

import org.json.JSONObject;

import ui.adapter.StringAdapter;
import ui.adapter.TemplatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog2.SafeAreaFragment;

public class HomeTabsFragment extends SafeAreaFragment {

    /**
     * Maps chip index to docType: chip 0 gives type 1, chip 1 gives type 0 and chip 2 gives type
     * 2. The initial docType of 1 therefore matches chip 0.
     */
    public static final List<Integer> tabOrder = Arrays.asList(1, 0, 2);
    private View rootView;
    public Activity activity;
    TypeChipSelector tabSelector;
    TabLayoutMediator tabMediator;
    TemplatePagerAdapter pagerAdapter;

    private final List<Fragment> tabFragments = new ArrayList<>();
    /**
     * These lists are filled only in loadData's success callback and read by setupSuggestions and
     * refreshTabs; titles and titleIds stay aligned by index.
     */
    final List<String> recentSearches = new ArrayList<>();
    final List<String> titleIds = new ArrayList<>();
    final List<String> titles = new ArrayList<>();

    int docType = 1;

    private void loadData() {
        DocRepository.getInstance().load(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Reads use the docType current when the callback runs, which can differ from the
                // type that started the load.
                List<JSONObject> tabs = DocRepository.getInstance().getCategories(docType);
                List<String> keywords = DocRepository.getInstance().getRecentSearches(docType);

                // Cleared first so that a reload replaces the old entries instead of appending to
                // them.
                titleIds.clear();
                titles.clear();
                recentSearches.clear();

                for (int i = 0; i < tabs.size(); i++) {
                    JSONObject tabEntity = tabs.get(i);
                    String tab = tabEntity.optString("title");
                    String tid = tabEntity.optString("id");
                    titles.add(tab);
                    titleIds.add(tid);
                }

                for (int i = 0; i < keywords.size(); i++) {
                    String sug = keywords.get(i);
                    recentSearches.add(sug);
                }

                // Both view updates are posted to the UI thread through the activity.
                activity.runOnUiThread(() -> setupSuggestions());
                activity.runOnUiThread(() -> refreshTabs());

            }

            @Override
            public void onError(Object result) {
                ToastUtil.showErrorOrRes(result);
            }
        });
    }

    final void refreshTabs() {
        // Skips the rebuild when the activity is already gone.
        if (UiUtils.isActivityGone(activity)) return;
        tabFragments.clear();
        // The old mediator is detached before a new one binds the same tabs and pager.
        if (tabMediator != null)
            tabMediator.detach();

        for (int i = 0; i < titleIds.size(); i++) {
            String tid = titleIds.get(i);
            // Each page gets the docType and its category id, which the constructor parses as an
            // integer.
            TemplateListFragment tabFragment = new TemplateListFragment(docType, tid);
            tabFragments.add(tabFragment);
        }

        pagerAdapter = new TemplatePagerAdapter(getChildFragmentManager(), getLifecycle(), tabFragments);
        ViewPager2 viewPager = rootView.findViewById(Ids.templatePager);
        viewPager.setAdapter(pagerAdapter);
        // Set the number of pages not to be destroyed after a fragment lose their focus; at least
        // 1, as ViewPager2 rejects 0 (a doc type with no categories)
        viewPager.setOffscreenPageLimit(Math.max(1, titles.size()));
        TabLayout tabs = rootView.findViewById(Ids.templateTabs);

        tabMediator = new TabLayoutMediator(tabs, viewPager,
                (tab, position) -> {
                    if (position < titles.size()) {
                        tab.setText(titles.get(position));
                        tab.select();
                    }
                }
        );
        tabMediator.attach();
    }

    final void setupSuggestions() {
        RecyclerView recyclerView = rootView.findViewById(Ids.suggestionList);

        // A single horizontal row of suggestions.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        StringAdapter adapter = new StringAdapter(recentSearches);
        recyclerView.setAdapter(adapter);
        adapter.setListener(sug -> {
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra("kw", sug);
            intent.putExtra("docType", docType);
            activity.startActivity(intent);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the load callback and suggestion taps, which use it to reach the UI thread and
        // start activities.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.homeTabs, container, false);
        setupTypeChips();
        rootView.findViewById(Ids.searchEntry)
                .setOnClickListener(view -> {
                    AccessMgr.requireLoginFromFragment(this, () -> {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("docType", docType);
                        startActivity(intent);
                        return Unit.INSTANCE;
                    });
                });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // tabSelector is created in onCreateView, so it exists by the time this runs.
        tabSelector.release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load uses the initial docType of 1.
        loadData();
    }

    void setupTypeChips() {
        List<View> chips = new ArrayList<>();
        chips.add(rootView.findViewById(Ids.typeChip1));
        chips.add(rootView.findViewById(Ids.typeChip2));
        chips.add(rootView.findViewById(Ids.typeChip3));

        List<View> text = new ArrayList<>();
        text.add(rootView.findViewById(Ids.typeText1));
        text.add(rootView.findViewById(Ids.typeText2));
        text.add(rootView.findViewById(Ids.typeText3));

        // Chips and labels pair up by index.
        tabSelector = new TypeChipSelector(chips, text);
        tabSelector.setOnTypeSelected(index -> {
            int newType = tabOrder.get(index);
            // Re-selecting the current type does nothing; a new type reloads all the data.
            if (docType == newType) return;

            docType = newType;
            loadData();
        });
    }
}
