/*
 * Shows the privacy consent screen: the app name and icon, a numbered list of policy sections, and
 * buttons to agree, to decline or to open the full terms and privacy policy. The icon and sections
 * are read from the static fields imageResId and sections when views are set up. Agreeing returns
 * RESULT_OK and finishes, while declining or pressing back hands control to AuthUtils.handleAuth.
 * Each section row builds its own nested list of text lines from PolicyItem.getItems.
 */
package com.priratra.globallibs.ui.activities;

import app.sdk.AppLog;
import app.editor.Ids;
import app.editor.Layouts;

import app.ui2.WebBridge;

import app.account.EventReporter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.AuthUtils;
import app.util.LocaleWrapper;

import config.RequestCodes;

import app.ui.Navigator;

import app.policy.PolicyItem;

public class PrivacyActivity extends WebBridge {
    /**
     * This field is static and is only read in setupViews, so it has to be assigned before
     * onCreate runs to take effect.
     */
    public static int imageResId;
    /**
     * These are the sections for the outer list; if the array is null, SectionAdapter reports zero
     * rows.
     */
    public static PolicyItem[] sections;

    RecyclerView recyclerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleWrapper, as FeedbackActivity does.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_privacy);
        View toolbar = findViewById(Ids.toolbar);
        applyImmersiveBar(true, toolbar);

        setupViews();
    }

    @Override
    public void onBackPressed() {
        // Back runs the normal close first and then handleAuth, the same as the decline button but
        // without the event report.
        super.onBackPressed();
        AuthUtils.handleAuth(this);
    }

    void setupViews() {
        findViewById(Ids.btn_decline).setOnClickListener(v -> {
            // Decline neither finishes nor sets a result here. It calls handleAuth and reports an
            // event with requestCodeA.
            AuthUtils.handleAuth(this);
            EventReporter.reportWithCode100(RequestCodes.requestCodeA);
        });

        findViewById(Ids.btn_agree).setOnClickListener(v -> {
            // RESULT_OK tells a caller that started this for a result that consent was given. Back
            // and decline set no result, so the caller gets the default cancel result.
            setResult(RESULT_OK);
            finish();
        });

        findViewById(Ids.tv_terms).setOnClickListener(v -> {
            Navigator.getInstance().showAgreement(this);
        });

        findViewById(Ids.tv_privacy).setOnClickListener(v -> {
            Navigator.getInstance().showPrivacyPolicy(this);
        });

        TextView tv_icon_text = findViewById(Ids.tv_app_name);
        ImageView iv_icon = findViewById(Ids.iv_app_icon);

        tv_icon_text.setText(AppLog.getAppName());
        iv_icon.setImageResource(imageResId);
        setupList();
    }

    public void setupList() {
        // A one-column staggered grid lays the sections out vertically, like a plain list.
        StaggeredGridLayoutManager mgr =
                new StaggeredGridLayoutManager(1,
                        StaggeredGridLayoutManager.VERTICAL);
        recyclerView = findViewById(Ids.rv_sections);
        recyclerView.setLayoutManager(mgr);
        PrivacyActivity.SectionAdapter adapter =
                new PrivacyActivity.SectionAdapter(this, sections);
        recyclerView.setAdapter(adapter);
    }





    /**
     * Binds each string of one section to a simple text row.
     */
    public static class TextListAdapter
            extends RecyclerView.Adapter<TextListAdapter.VH> {

        private final String[] items;

        public TextListAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(Layouts.item_privacy_text, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int pos) {
            ((TextView) h.itemView.findViewById(Ids.tv_item_text))
                    .setText(items[pos]);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        static class VH extends RecyclerView.ViewHolder {
            VH(View v) {
                super(v);
            }
        }
    }

    /**
     * Binds each PolicyItem to a title and a nested RecyclerView of its item strings.
     */
    public static class SectionAdapter
            extends RecyclerView.Adapter<SectionAdapter.VH> {

        private final PolicyItem[] sections;
        private final Activity activity;

        public SectionAdapter(Activity activity, PolicyItem[] sections) {
            this.activity = activity;
            this.sections = sections;
        }

        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(Layouts.item_privacy_section, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int position) {
            View itemView = h.itemView;
            PolicyItem item = sections[position];

            TextView tv_title = itemView.findViewById(Ids.tv_section_title);

            // A new layout manager and TextListAdapter are created on every bind, so a recycled
            // row is fully rebuilt for its new section.
            StaggeredGridLayoutManager mgr =
                    new StaggeredGridLayoutManager(1,
                            StaggeredGridLayoutManager.VERTICAL);

            RecyclerView recyclerView = itemView.findViewById(Ids.rv_section_items);
            recyclerView.setLayoutManager(mgr);
            PrivacyActivity.TextListAdapter adapter =
                    new PrivacyActivity.TextListAdapter(
                            item.getItems()
                    );
            recyclerView.setAdapter(adapter);

            // Titles are numbered from 1, so position 0 gets the prefix "1.".
            tv_title.setText((position + 1) + "." + item.getTitle());
        }

        @Override
        public int getItemCount() {
            return null == sections ? 0 : sections.length;
        }

        static class VH extends RecyclerView.ViewHolder {
            VH(View v) {
                super(v);
            }
        }
    }
}
