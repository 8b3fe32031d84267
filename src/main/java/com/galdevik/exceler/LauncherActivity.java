/*
 * Entry activity that shows the agreement, privacy and permission dialog. Once the dialog returns,
 * it waits for AccountManager to report ready, then opens the main screen and finishes.
 */
package com.galdevik.exceler;

import app.editor.Mipmaps;

import app.dialog.ItemListDialogFragment;

import android.os.Bundle;

import talrotor.AppNavigator;

import app.account.AccountManager;
import app.dialog2.BaseActivity;
import app.launch.LaunchHelper;
import app.policy.PolicyItem;

public class LauncherActivity extends BaseActivity {
    LaunchHelper launchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        launchHelper = LaunchHelper.create(this);
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it finishes at once, so no dialog is
        // shown and no navigation happens.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // 展示用户协议及隐私政策
        ItemListDialogFragment.show(this, new PolicyItem[] {
                        PolicyItem.USER_AGREEMENT, PolicyItem.PRIVACY_POLICY, PolicyItem.PERMISSIONS,
                }, Mipmaps.appIcon, launchHelper,
                result -> {
                    AccountManager.getInstance().waitUntilReady(
                            state -> navigateToMain());
                });
    }

    void navigateToMain() {
        AppNavigator.getInstance().openMain(this);
        finish();
    }
}
