/*
 * Runs the email-and-code login screen inside a LoginDialog. Text watchers on the two inputs keep
 * emailValid and codeValid current: a well-formed email enables the send-code button, and a
 * four-character code enables the login button. Send code asks the LoginController to email a code
 * and starts a 180-second EmailLoginCountdown that locks the button. Login goes ahead only when
 * the agreement box is ticked. Otherwise the privacy dialog opens with an EmailLoginAgreeCallback
 * that carries the typed email and code, and notifyLoginSucceeded finishes the login later.
 * Agreement state is shared through the parent's LoginDialogViewModel, and the controller is set
 * in onViewCreated and cleared in onDetach.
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

import app.callback.EmailLoginAgreeCallback;

import databinding.EmailLoginBinding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailLoginFragment extends Fragment {

    /**
     * Package-private so that EmailLoginCountdown can update the send-code button.
     */
    EmailLoginBinding binding;
    private LoginController loginController;
    /**
     * The text watchers rewrite both flags on every edit; updateSubmitState and onSendCodeClick
     * read them.
     */
    private boolean emailValid, codeValid;
    /**
     * Keeps the running cooldown so that onDestroy can cancel it; each new send replaces the
     * reference.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = EmailLoginBinding.inflate(inflater, container, false);
        // Starts ticked, but onViewCreated overwrites this straight away with the value stored in
        // the ViewModel.
        binding.agreeView.setAgree(true);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Stops the cooldown so no more ticks write to the binding once the fragment is destroyed;
        // the field is null if send code was never pressed.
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
        // Restores the agreement choice shared with other screens under the same parent fragment.
        binding.agreeView.setAgree(viewModel.agreed);

        bindListeners();

        // The LoginDialog may be several levels up; with no such ancestor the view setup throws a
        // RuntimeException.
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
        binding.closeButton.setOnClickListener(this::onLoginClick);

        // 实时监听输入框的变化
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                emailValid = isValidEmail(s.toString().trim());
                binding.sendCodeButton.setEnabled(emailValid);
                setEmailValid(emailValid);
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
                // Only the trimmed length is checked, so "abcd" counts as a valid code while "123"
                // and "12345" do not.
                codeValid = s.toString().trim().length() == 4;
                binding.loginButton.setEnabled(codeValid);
                setCodeValid(codeValid);
                updateSubmitState();
            }
        });

        binding.sendCodeButton.setOnClickListener(this::onSendCodeClick);
        binding.loginButton.setOnClickListener(this::onLoginButtonClick);
        binding.agreeView.setOnClickListener(this::onAgreeClick);
    }

    // 校验邮箱格式
    private boolean isValidEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    // 更新提交按钮状态
    private void updateSubmitState() {
        // The login button is clickable only when both flags hold; for example, a valid code with
        // a bad email leaves it enabled by the code watcher but not clickable.
        boolean canSubmit = emailValid && codeValid;
        binding.loginButton.setClickable(canSubmit);
    }

    private void onLoginClick(View view) {
        loginController.emailOtherLogin();
    }

    // 点击 Send Code 按钮
    private void onSendCodeClick(View view) {
        // Nothing is sent and no timer starts while the email fails validation.
        if (emailValid) {
            String phoneNumber = binding.emailInput.getText().toString();
            loginController.sendEmailCode(phoneNumber);

            // 180000 ms in 1000 ms steps gives the one-second ticks that the countdown's
            // 180-second counter assumes.
            final long totalMillis = 180000;
            final long intervalMillis = 1000;
            // start() returns the timer, so the field holds the instance that is running.
            countDownTimer = new EmailLoginCountdown(this, totalMillis, intervalMillis).start();
        }
    }

    private void onLoginButtonClick(View view) {
        attemptLogin();
    }

    private void onAgreeClick(View view) {
        binding.agreeView.setAgree(!binding.agreeView.isAgree());
        // Copies the toggled value into the shared ViewModel.
        viewModel.agreed = binding.agreeView.isAgree();
    }


    // 设置 email 的有效性
    public void setEmailValid(boolean valid) {
        this.emailValid = valid;
    }

    // 设置 code 的有效性
    public void setCodeValid(boolean valid) {
        this.codeValid = valid;
    }

    // 协议弹窗同意后的回调入口
    public static void notifyLoginSucceeded(EmailLoginFragment fragment, String emailNumber, String code, Object token) {
        fragment.handleLoginSucceeded(emailNumber, code, token);
    }

    private void handleLoginSucceeded(String emailNumber, String code, Object token) {
        // Accepting the dialog ticks the box and saves it before the email login runs.
        binding.agreeView.setAgree(true);
        viewModel.agreed = true;
        loginController.emailLogin(emailNumber, code);
    }

    // 判断是否进入登录逻辑
    private void attemptLogin() {
        // Both inputs are read without trimming here, unlike in the validators, so any spaces at
        // the ends reach the controller.
        String emailNumber = binding.emailInput.getText().toString();
        String code = binding.codeInput.getText().toString();

        // With the box unticked, the current inputs are stored in the callback so that login can
        // resume after agreement.
        if (binding.agreeView.isAgree()) {
            loginController.emailLogin(emailNumber, code);
        } else {
            // 弹出未同意用户协议提示
            PrivacyDialogFragment.show(getActivity(), new EmailLoginAgreeCallback(this, emailNumber, code));
        }
    }
}
