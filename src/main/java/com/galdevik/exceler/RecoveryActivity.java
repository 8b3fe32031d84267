package com.galdevik.exceler;

import app.account.DocRepository;

import app.editor.OcrMainActivity;
import app.editor.Ids;
import app.editor.Layouts;

import ui.adapter.SectionAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import talrotor.AppComponent;
import talrotor.FileOpener;
import talrotor.Navigator;

import app.promo.UiUtils;

import app.ui.ToastUtil;

import app.dialog2.BaseActivity;
import app.callback.ResultCallback;
import app.sdk.AppLog;
import app.file.FileUtils;
import app.analytics.ErrorReporter;
import app.resources.ResourceIds;
import app.resources.ResourceStrings;
import app.util.StringUtils;

public class RecoveryActivity extends BaseActivity {

    private SectionAdapter adapter;

    private app.tools.DocListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityRecovery);

        viewModel = new ViewModelProvider(this).get(app.tools.DocListViewModel.class);

        setupPager();
        setupToolbar();
        setupSearch();
    }

    private void setupPager() {
        final ViewPager2 pager = findViewById(Ids.viewPager);
        // Every item opened from the list is logged first and then passed to restoreItem.
        adapter = new SectionAdapter(item -> {
            ErrorReporter.logEvent("打开-恢复");
            restoreItem(item);
        });
        pager.setAdapter(adapter);

        // In lite mode the tabs are hidden and no mediator is attached, so pages carry no titles.
        if (AppLog.isLiteMode()) {
            findViewById(Ids.recoveryTabs).setVisibility(View.GONE);
        } else {
            new com.google.android.material.tabs.TabLayoutMediator((TabLayout) findViewById(Ids.recoveryTabs), pager,
                    (tab, position) -> {
                        // Only positions 0 to 4 get titles; any further page gets a tab with no
                        // text.
                        switch (position) {
                            case 0:
                                tab.setText(getString(ResourceIds.firstTabTitle));
                                break;
                            case 1:
                                tab.setText(getString(ResourceIds.secondTabTitle));
                                break;
                            case 2:
                                tab.setText(getString(ResourceIds.thirdTabTitle));
                                break;
                            case 3:
                                tab.setText(getString(ResourceIds.fourthTabTitle));
                                break;
                            case 4:
                                tab.setText(getString(ResourceIds.fifthTabTitle));
                                break;
                            default:
                                break;
                        }
                    }).attach();
        }
    }

    private void restoreItem(model.DocItem item) {
        final OcrMainActivity editor = Navigator.getInstance().mainActivity;
        final String storageType = item.storageClass;
        // A null storage class means a local item: it is restored as a copy in the output folder,
        // its name prefixed and made unique.
        if (storageType == null) {
            final String filePath = item.getPath();
            final String dstFolder = AppComponent.getInstance().getOutputDir();
            final String dstName = UiUtils.getStringSafe(ResourceIds.recoveredPrefix) + "-" + item.getName();
            FileOpener.openCloudFile(editor, filePath, FileUtils.findAvailablePath(dstFolder, dstName,
                    item.fileExt), 0L);

        } else if (StringUtils.isEqual("Standard", storageType)) {
            FileOpener.renameFile(editor, item.getPath(), item.getName());

        } else if (StringUtils.isEqual("ColdArchive", item.storageClass)) {
            // Cold archive items open only when status is 2; status 0 asks for a restore, status 1
            // just shows the hint, and any other status does nothing.
            final int archiveRestoreStatus = item.getArchiveStatus();
            // The "2-5" value is passed into the hint text; the same message is shown after a
            // restore request and while a restore is running.
            final String msg = ResourceStrings.formatString(ResourceIds.archiveRestoreHint, "2-5");
            if (archiveRestoreStatus == 2) {
                FileOpener.renameFile(editor, item.getPath(), item.getName());

            } else if (archiveRestoreStatus == 0) {
                DocRepository.getInstance().restoreArchive(item.getId(),
                        new ResultCallback<Object>() {
                            @Override
                            public void onError(Object error) {
                                ToastUtil.showErrorOrRes(error);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                ToastUtil.showShortText(msg);
                                // The list reloads after a restore request succeeds, so the item's
                                // new status is shown.
                                viewModel.refresh();
                            }
                        });

            } else if (archiveRestoreStatus == 1) {
                ToastUtil.showShortText(msg);
            }
        }
    }

    private void setupToolbar() {
        findViewById(Ids.backButton)
                .setOnClickListener(v -> finish());
        UiUtils.focusRoot(this);
    }

    private void setupSearch() {
        viewModel.docs.observe(this,
                items -> adapter.setItems(items));
        viewModel.errors.observe(this,
                msg -> ToastUtil.showErrorOrRes(msg));

        final EditText searchInput = findViewById(Ids.searchInput);
        searchInput.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(
                            final CharSequence cs, final int s, final int i, final int i2) {
                    }

                    public void onTextChanged(
                            final CharSequence cs, final int s, final int i, final int i2) {
                        // Every keystroke filters the list, so the search action only applies the
                        // same query again.
                        adapter.setQuery(cs.toString());
                    }

                    public void afterTextChanged(final Editable s) {
                    }
                });
        searchInput.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        adapter.setQuery(v.getText().toString());
                        return true;
                    }
                    return false;
                });
    }
}
