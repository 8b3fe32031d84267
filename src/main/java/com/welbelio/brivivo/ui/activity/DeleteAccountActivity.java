/*
 * Confirms and requests account deletion. The user must type a phrase containing three keywords in
 * order; test mode hides that input and skips the check. A confirmation dialog follows, and its
 * accept action calls DebugCommands.fetchFlag with DeleteAccountSubmitCallback. That callback
 * reports success to the BoolCallback that start() stored in a static field.
 */
package com.welbelio.brivivo.ui.activity;

import app.account.DebugCommands;
import app.account.AccountManager;

import app.model.UserInfo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import app.util.LocaleWrapper;

import app.sdk.AppLog;

import app.callback.BoolCallback;

import app.resources.ResourceIds;

import app.binding.EditRowBinding;

import app.ui.MessageDialog;

import app.dialog2.BaseActivity;

public class DeleteAccountActivity extends BaseActivity {

    private EditRowBinding binding;
    /**
     * Static so DeleteAccountSubmitCallback can reach it through getCallback. It is set by start,
     * and a second start replaces the earlier callback.
     */
    private static BoolCallback<Object> callback;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditRowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.confirmInput.setFilters(
                new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(
                                    CharSequence src, int start, int end,
                                    Spanned dst, int dstart, int dend) {
                                // Any inserted text containing a space or newline is dropped as a
                                // whole by returning "". A pasted "我已 知晓" therefore adds nothing,
                                // while returning null keeps the input unchanged.
                                if (null != src) {
                                    if (src.toString().contains(" ") ||
                                            src.toString().contains("\n")) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        }
                });
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Test mode hides the phrase input, and onConfirmClick skips its check to match.
        if (AppLog.isTestMode()) {
            binding.confirmHint.setVisibility(View.GONE);
            binding.confirmInput.setVisibility(View.GONE);
        }
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {
        if (!AppLog.isTestMode()) {
            String source = binding.confirmInput.getText().toString();
            // The first occurrences of the three keywords must all exist and appear in strictly
            // increasing order, with any text between them allowed. In "我已知晓并放弃账户权益" they sit at
            // 2, 5 and 9 and pass, while "放弃知晓权益" fails because 知晓 at 2 comes after 放弃 at 0.
            int agreeIndex = source.indexOf("知晓");
            int giveupIndex = source.indexOf("放弃");
            int tagIndex = source.indexOf("权益");
            if (agreeIndex < 0 || giveupIndex < 0 || tagIndex < 0 ||
                    agreeIndex >= giveupIndex || giveupIndex >= tagIndex) {
                showToastText("请输入：我已知晓并放弃账户权益");
                binding.confirmHint.setTextColor(Color.RED);
                // The hint shakes sideways for 500 ms and stays red afterwards, since the color is
                // not reset here.
                ObjectAnimator transLate = ObjectAnimator.ofFloat(binding.confirmHint, "translationX",
                        0f, 15f, -15f, 15f, -15f, 0f);
                transLate.setDuration(500);
                transLate.start();
                return;
            }
        }
        String title = "";
        String msg = "";
        // For a bound user with no UserInfo, the method returns without a dialog or message. A
        // null nickname falls back to "会员".
        if (AccountManager.getInstance().isUserBound()) {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            if (null == userInfo) {
                return;
            }
            String nickName = userInfo.getNickname();
            nickName = null == nickName ? "会员" : nickName;
            title = "系统提示";
            msg = "您是" + nickName + "，注销代表您放弃所有会员权益，确定注销吗？";
        } else {
            title = getString(ResourceIds.deleteAccountTitle);
            msg = getString(ResourceIds.deleteAccountMessage);
        }
        // Deletion is requested only when the dialog's confirm action runs.
        MessageDialog.showWithTitle(title, msg, this, () -> requestDeleteAccount());
    }

    private void requestDeleteAccount() {
        DebugCommands.getInstance().fetchFlag(new DeleteAccountSubmitCallback(this));
    }

    public static void start(Activity activity, BoolCallback<Object> callback) {
        DeleteAccountActivity.callback = callback;
        Intent intent = new Intent(activity, DeleteAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destroy so a finished screen does not keep the caller's callback; a screen
        // recreated for a configuration change still reports to it.
        if (!isChangingConfigurations()) DeleteAccountActivity.callback = null;
    }

    /**
     * Returns the raw type, so callers invoke onResult without a type check.
     */
    static BoolCallback getCallback() {
        return callback;
    }
}
