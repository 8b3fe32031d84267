/*
 * Runs the phone-and-code login screen inside a LoginDialog. Text watchers keep phoneValid and
 * codeValid current: an 11-character phone enables send code, and a four-character code enables
 * login. Send code asks the LoginController for an SMS code and starts a 180-second
 * PhoneLoginCountdown that locks and restyles the button. Login needs the agreement box ticked.
 * Otherwise the privacy dialog opens with a PhoneLoginAgreeCallback that carries the phone and
 * code, and notifyLoginSucceeded later completes the phone login. Agreement state lives in the
 * parent-scoped LoginDialogViewModel, and the controller is set in onViewCreated and cleared in
 * onDetach.
 */
package com.priratra.globallibs.ui.fragment;

import controller.LoginController;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.PrivacyDialogFragment;
import dialog.LoginDialog;

import app.callback.PhoneLoginAgreeCallback;

import databinding.PhoneLoginBinding;

public class PhoneLoginFragment extends Fragment {

    /**
     * Package-private so that PhoneLoginCountdown can restyle the send-code button.
     */
    PhoneLoginBinding binding;
    private LoginController loginController;
    /**
     * Both flags are refreshed on every edit by the text watchers and read by updateSubmitState
     * and onSendCodeButtonClick.
     */
    private boolean phoneValid, codeValid;
    /**
     * Holds the running cooldown for cancellation; pressing send again replaces it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PhoneLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Cancels any cooldown that is still running; null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginController = null;
    }

    private LoginDialog.LoginDialogViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 获取登录弹窗的ViewModel实例
        viewModel = new ViewModelProvider(requireParentFragment()).get(LoginDialog.LoginDialogViewModel.class);
        // Shows the agreement choice saved in the ViewModel the parent fragment shares.
        binding.agreeView.setAgree(viewModel.agreed);

        bindListeners();

        // Searches nested parents for the LoginDialog and throws if none is found.
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof LoginDialog)) {
            parent = parent.getParentFragment();
        }
        if (parent instanceof LoginDialog) {
            LoginDialog myDialogFragment = (LoginDialog) parent;
            loginController = myDialogFragment.getLoginController();
        } else {
            throw new RuntimeException("Can't find MyDialogFragment in parent fragments");
        }
    }

    // 绑定事件
    private void bindListeners() {
        binding.closeButton.setOnClickListener(this::onSendCodeClick);

        // 实时监听输入框的变化
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims before checking, so " 12345678901 " still passes.
                phoneValid = isValidPhone(s.toString().trim());
                binding.sendCodeButton.setEnabled(phoneValid);
                setPhoneValid(phoneValid);
                updateSubmitState();
            }
        });

        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed length counts, so "abcd" passes and "123" fails.
                codeValid = s.toString().trim().length() == 4;
                binding.loginButton.setEnabled(codeValid);
                setCodeValid(codeValid);
                updateSubmitState();
            }
        });

        binding.sendCodeButton.setOnClickListener(this::onSendCodeButtonClick);
        binding.loginButton.setOnClickListener(this::onLoginButtonClick);
        binding.agreeView.setOnClickListener(this::onAgreeClick);
    }

    // 校验手机号格式
    private boolean isValidPhone(String phone) {
        // Only the length is checked: any 11 characters, digits or not, are accepted.
        return phone.length() == 11;
    }


    // 更新提交按钮状态
    private void updateSubmitState() {
        // Clickable only when both the phone and the code pass; the enabled state is set
        // separately by the code watcher.
        boolean canSubmit = phoneValid && codeValid;
        binding.loginButton.setClickable(canSubmit);
    }

    private void onSendCodeClick(View view) {
        loginController.phoneOtherLogin();
    }

    // 点击 Send Code 按钮
    private void onSendCodeButtonClick(View view) {
        // Does nothing while the phone fails the length check.
        if (phoneValid) {
            String phoneNumber = binding.phoneInput.getText().toString();
            loginController.sendCode(phoneNumber);

            // One-second ticks over 180 seconds, matching the countdown's own seconds counter.
            final long totalMillis = 180000;
            final long intervalMillis = 1000;
            // start() returns the timer, so the field holds the running instance that onDestroy
            // cancels.
            countDownTimer = new PhoneLoginCountdown(this, totalMillis, intervalMillis).start();
        }
    }

    private void onLoginButtonClick(View view) {
        attemptLogin();
    }

    private void onAgreeClick(View view) {
        binding.agreeView.setAgree(!binding.agreeView.isAgree());
        // Writes the toggled value back for other screens and recreated views.
        viewModel.agreed = binding.agreeView.isAgree();
    }

    // 设置手机号的有效性
    public void setPhoneValid(boolean valid) {
        this.phoneValid = valid;
    }

    // 设置 code 的有效性
    public void setCodeValid(boolean valid) {
        this.codeValid = valid;
    }


    // 协议弹窗同意后的回调入口
    public static void notifyLoginSucceeded(PhoneLoginFragment fragment, String phoneNumber, String code, Object token) {
        fragment.handleLoginSucceeded(phoneNumber, code, token);
    }

    private void handleLoginSucceeded(String phoneNumber, String code, Object token) {
        // Accepting the dialog ticks the box and saves it before the phone login runs.
        binding.agreeView.setAgree(true);
        viewModel.agreed = true;
        loginController.phoneLogin(phoneNumber, code);
    }

    // 判断是否进入登录逻辑
    private void attemptLogin() {
        // Read without trimming, so spaces at the ends reach the controller.
        String phoneNumber = binding.phoneInput.getText().toString();
        String code = binding.codeInput.getText().toString();

        // Logs in right away only when the box is ticked.
        if (binding.agreeView.isAgree()) {
            loginController.phoneLogin(phoneNumber, code);
        } else {
            // 弹出未同意用户协议提示
            // Without agreement, login is deferred; the callback carries the current phone number
            // and code.
            PrivacyDialogFragment.show(requireActivity(), new PhoneLoginAgreeCallback(this, phoneNumber, code));
        }
    }
}
