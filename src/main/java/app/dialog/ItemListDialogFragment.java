/*
 * Shows a dialog listing policy groups, each with a numbered title over its own nested list of
 * names, plus buttons for authorization, confirmation and the privacy or help pages. show either
 * skips the dialog on a first launch, or stores the groups and icon in static fields and opens a
 * new instance whose views read those fields in onViewCreated. onCreateView inflates the layout
 * into rootView, which setupViews and setupRecyclerView then depend on.
 */
package app.dialog;

import app.res.LayoutIds;

import app.account.AccountManager;

import app.ui2.Dismissible;

import app.sdk.AppLog;
import app.ids.ViewIds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.AuthUtils;

import app.callback.BoolCallback;

import app.policy.PolicyItem;

import app.condition.ConditionCallback;

public class ItemListDialogFragment extends Dismissible {
    /**
     * Static, so each call to show overwrites the values for every instance, and an instance
     * rebuilt later displays whatever the latest call stored.
     */
    public static int iconRes;
    public static PolicyItem[] items;
    RecyclerView recyclerView;
    View rootView;

    private void onDismissClick(View view) {
        dismiss();
        listener.onConfirm();
    }

    public static void show(AppCompatActivity activity, PolicyItem[] groups, int icon, ConditionCallback expression, BoolCallback callback) {
        // On a first launch nothing is shown: the condition is checked with a lambda that returns
        // true, and the callback receives null at once, without the onAppStart call that the
        // dialog path registers.
        if (AccountManager.getInstance().isFirstLaunch()) {
            expression.check(() -> true);
            callback.onResult(null);
            return;
        }
        ItemListDialogFragment.items = groups;
        ItemListDialogFragment.iconRes = icon;
        var dialog = new ItemListDialogFragment();
        // This listener records the app start before the callback receives null; when it runs
        // depends on showDialogWithListener.
        dialog.showDialogWithListener(activity, () -> {
            AccountManager.getInstance().onAppStart();
            callback.onResult(null);
        });
    }

    public void setupRecyclerView() {

        FragmentActivity context = requireActivity();
        // One span with vertical orientation lays the groups out as a single column.
        var layoutManager = new StaggeredGridLayoutManager(1, 1);
        recyclerView = rootView.findViewById(ViewIds.recycler_groups);
        recyclerView.setLayoutManager(layoutManager);
        var adapter = new GroupAdapter(context, items);
        recyclerView.setAdapter(adapter);

    }

    void setupViews() {
        Activity activity = requireActivity();

        // Runs the auth flow without dismissing; the back handler calls the same flow.
        rootView.findViewById(ViewIds.btn_auth).setOnClickListener((v) -> AuthUtils.handleAuth(activity));

        rootView.findViewById(ViewIds.btn_confirm).setOnClickListener((View v) ->
                onDismissClick(v));

        rootView.findViewById(ViewIds.tv_privacy).setOnClickListener((v) -> WebPageFragment.openPrivacy(activity));

        rootView.findViewById(ViewIds.tv_help).setOnClickListener((v) -> WebPageFragment.openHelp(activity));

        TextView titleView = rootView.findViewById(ViewIds.tv_title);
        ImageView im = rootView.findViewById(ViewIds.iv_icon);

        titleView.setText(AppLog.getAppName());

        im.setImageResource(iconRes);

        // Like every lookup here, this needs rootView from onCreateView, so setupViews must not
        // run before the view is created.
        setupRecyclerView();
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        var view = inflater.inflate(LayoutIds.dialog_item_list, container, false);
        this.rootView = view;

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clearing the animation style makes the dialog appear and vanish without a window
            // animation, and onResume repeats it each time the dialog comes back.
            getDialog().getWindow().setWindowAnimations(0);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(0);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();


    }

    @Override
    protected boolean interceptBack() {
        AuthUtils.handleAuth(requireActivity());
        // The auth flow always runs on back, and whether the press is consumed is left to the
        // parent class.
        return super.interceptBack();
    }

    public static class GroupAdapter extends RecyclerView.Adapter {

        private final Activity activity;
        private final PolicyItem[] groups;

        public GroupAdapter(Activity context, PolicyItem[] groups) {
            this.activity = context;
            this.groups = groups;
        }

        public int getItemCount() {
            // A null groups array shows an empty list instead of failing.
            if (groups == null)
                return 0;
            return groups.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            PolicyItem group = groups[position];
            TextView titleView = item.findViewById(ViewIds.tv_group_title);
            // Each bind creates a fresh layout manager and StringAdapter for the nested list,
            // replacing whatever a recycled holder showed.
            var itemLayoutManager = new StaggeredGridLayoutManager(1, 1);
            RecyclerView recyclerView = item.findViewById(ViewIds.rv_group_items);
            recyclerView.setLayoutManager(itemLayoutManager);
            recyclerView.setAdapter(new StringAdapter(group.getNames()));
            // Numbers start at 1: position 2 with the title Data shows as 3.Data.
            titleView.setText((position + 1) + "." + group.getTitle());
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_policy_group, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(layout) {
                public String toString() {
                    return super.toString();
                }
            };
        }
    }

    public static class StringAdapter extends RecyclerView.Adapter {
        private final String[] names;

        public StringAdapter(String[] names) {

            super();
            this.names = names;
        }

        public int getItemCount() {
            // names must be non-null, unlike groups in GroupAdapter.
            return names.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            View itemView = viewHolder.itemView;

            TextView titleView = itemView.findViewById(ViewIds.tv_item);
            String name = names[position];
            titleView.setText(name);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_policy_text, parent, false);
            return new RecyclerView.ViewHolder(layout) {
                public String toString() {
                    return super.toString();
                }
            };
        }
    }
}
