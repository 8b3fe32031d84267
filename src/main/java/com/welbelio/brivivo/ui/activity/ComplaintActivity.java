/*
 * Collects a complaint made of a chosen reason tag, free text and a contact. It submits them
 * through DebugCommands.sendFileUrl. Each tag click highlights that tag and stores a fixed reason
 * label, and the text watcher keeps a character counter current. Submitting needs all three values
 * to be non-empty. The result goes to ComplaintSubmitCallback, which closes this screen on
 * success.
 */
package com.welbelio.brivivo.ui.activity;

import app.account.DebugCommands;

import app.util.LocaleWrapper;
import app.util.StringUtils;

import app.ui.ToastUtil;

import app.binding.FormLayoutBinding;

import app.res.ColorIds;

import app.dialog2.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ComplaintActivity extends BaseActivity {

    private FormLayoutBinding binding;
    /**
     * Stays empty until a tag is tapped, and an empty reason blocks submission.
     */
    private String reason = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FormLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindClickListeners();
        bindTextWatcher();
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.pornItem.setOnClickListener(this::onPornSelected);
        binding.violenceItem.setOnClickListener(this::onViolenceSelected);
        binding.harmfulItem.setOnClickListener(this::onHarmfulSelected);
        binding.infringementItem.setOnClickListener(this::onInfringementSelected);
        binding.otherItem.setOnClickListener(this::onOtherSelected);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void bindTextWatcher() {
        binding.contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 300, so 12 characters display "12/300". The input
                // length itself is not limited here.
                binding.contentCount.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Every selection handler follows the same pattern: highlight its own tag, then store the
     * fixed Chinese label that is sent as the reason.
     */
    private void onPornSelected(View v) {
        selectReason(binding.pornTag);
        reason = "色情";
    }

    private void onViolenceSelected(View v) {
        selectReason(binding.violenceTag);
        reason = "血腥暴力";
    }

    private void onHarmfulSelected(View v) {
        selectReason(binding.harmfulTag);
        reason = "有害的";
    }

    private void onInfringementSelected(View v) {
        selectReason(binding.infringementTag);
        reason = "侵权";
    }

    private void onOtherSelected(View v) {
        selectReason(binding.otherTag);
        reason = "其他";
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        // app holds the complaint text typed by the user.
        String app = binding.contentInput.getText().toString();
        String contact = binding.contactInput.getText().toString();
        // The three fields must all be non-empty.
        if (StringUtils.isEmpty(reason) || StringUtils.isEmpty(contact) || StringUtils.isEmpty(app)) {
            // Missing fields show the network-error toast, which is the only feedback for this
            // case.
            ToastUtil.showNetworkError();
            return;
        }
        // The arguments are passed in the order reason, complaint text, contact.
        DebugCommands.getInstance().sendFileUrl(reason, app, contact, new ComplaintSubmitCallback(this));
    }

    /**
     * All five tags are reset first, so exactly one tag is highlighted after any selection.
     * Tapping the same tag again leaves it selected.
     */
    private void selectReason(View v) {
        binding.pornTag.setBackgroundResource(ColorIds.colorNormal);
        binding.violenceTag.setBackgroundResource(ColorIds.colorNormal);
        binding.harmfulTag.setBackgroundResource(ColorIds.colorNormal);
        binding.infringementTag.setBackgroundResource(ColorIds.colorNormal);
        binding.otherTag.setBackgroundResource(ColorIds.colorNormal);
        v.setBackgroundResource(ColorIds.colorSelected);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        context.startActivity(intent);
    }
}
