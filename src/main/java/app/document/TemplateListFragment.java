package app.document;

import app.sdk.AppLog;

import app.account.DocRepository;

import app.editor.Ids;
import app.editor.Layouts;

import app.template.TemplateViewModel;

import ui.adapter.TemplateAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/*
 * Fragment for each page in a view pager
 */
public class TemplateListFragment extends Fragment {
    private View view;
    public Activity activity;
    RecyclerView recyclerView;
    public int type;
    public int categoryId;

    public TemplateListFragment() {
    }
    /*
     * initializes the recycler view,
     * adds the layout manager
     * and observes the items
     */
    public void setupRecyclerView() {
        // Runs from onResume, so this guard keeps setup to once per view; recyclerView is not
        // cleared when the view is destroyed.
        if(recyclerView != null && recyclerView == view.findViewById(Ids.templateList)) return;
        recyclerView = view.findViewById(Ids.templateList);

        // Column count depends on the template type.
        int spanCount = DocRepository.getInstance().getSpanCount(type);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        TemplateAdapter adapter = new TemplateAdapter(activity);
        // The view model is scoped to this page, so each category keeps its own items.
        TemplateViewModel vm = new ViewModelProvider(this).get(TemplateViewModel.class);
        vm.load(type, categoryId ,null);

        vm.items.observe(getViewLifecycleOwner(), list -> {
            AppLog.logDebug("templateItemEntities : " + list.size());
            adapter.setItems(list);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
            categoryId = savedInstanceState.getInt("categoryId", categoryId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putInt("categoryId", categoryId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(Layouts.templateList, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView();
    }

    /**
     * categoryId must be a decimal integer string or parseInt throws. These values are kept in
     * the saved instance state, so a recreated instance restores type and categoryId.
     */
    public TemplateListFragment(int type, String categoryId) {
        this.type = type;
        this.categoryId = Integer.parseInt(categoryId);
    }
}
