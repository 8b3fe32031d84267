/*
 * Hosts the document search screen: a search box, an optional ad banner, a subscribe link and six
 * tabs, each a DocumentListFragment for one file-type filter. The search box and the tab pages
 * share the activity-scoped DocViewModel. Typing calls search on it, and each DocumentListFragment
 * observes its results and filters them by its own type. onCreateView sets rootView and the view
 * model, so the other methods depend on it having run.
 */
package app.document;

import access.AccessMgr;

import ads.BannerAds;

import app.account.AdConfig;

import app.editor.Ids;
import app.editor.Layouts;

import app.resources.ResourceIds;

import app.tools.DocViewModel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog2.SafeAreaFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import talrotor.PurchaseHelper;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class SearchTabsFragment extends SafeAreaFragment {
    private View rootView;
    public Activity activity;
    private FrameLayout adContainer;
    /**
     * The same DocViewModel instance the DocumentListFragment tabs get, since both ask the
     * activity's ViewModelProvider.
     */
    private DocViewModel searchViewModel;

    private void addAdBanner() {
        // The banner is added only if ads are enabled and createBanner returns a view.
        if (AdConfig.isAdEnabled()) {
            ViewGroup ad = BannerAds.createBanner(activity, "ca-app-pub-0000000000000000/0000000000");
            if (ad != null) {
                adContainer = rootView.findViewById(Ids.adContainer);
                adContainer.addView(ad);
            }
        }
    }

    private void watchSearchText() {
        EditText etSearch = rootView.findViewById(Ids.searchInput);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Searches on every change, so each keystroke refreshes the shared results.
                searchViewModel.search(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void clearSearch() {
        EditText etSearch = rootView.findViewById(Ids.searchInput);
        etSearch.setText("");
        searchViewModel.search("");
    }

    /** Lists the documents anew, e.g. when the tab is shown again. */
    public void refresh() {
        searchViewModel.filterItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.searchTabs, container, false);
        searchViewModel = new ViewModelProvider(requireActivity()).get(DocViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupTabs();
        watchSearchText();
    }

    void setupTabs() {
        TextView tvSub = rootView.findViewById(Ids.subscribeText);
        tvSub.setOnClickListener(view -> {
            // The subscription page opens only after login.
            AccessMgr.requireLoginFromFragment(this, () -> {
                PurchaseHelper.getInstance().open(activity);
                return Unit.INSTANCE;
            });
        });
        addAdBanner();
        // Tab order matters: the index becomes DocumentListFragment's position, so 0 shows all
        // files, 1 to 4 single types and 5 the rest.
        List<String> titles = new ArrayList<>();
        titles.add(getString(ResourceIds.tabAll));
        titles.add("Word");
        titles.add("Excel");
        titles.add("PPT");
        titles.add("PDF");
        titles.add(getString(ResourceIds.tabOther));

        ViewPager2 viewPager = rootView.findViewById(Ids.docPager);
        TabLayout tabs = rootView.findViewById(Ids.docTabs);

        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return DocumentListFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                // The page count follows the title list, six entries here.
                return titles.size();
            }
        };
        viewPager.setAdapter(adapter);

        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabs, viewPager,
                (tab, position) -> tab.setText(titles.get(position))
        );
        tabLayoutMediator.attach();
    }
}
