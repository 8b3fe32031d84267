/*
 * Shows the global login screen inside a LoginDialog and passes its buttons to that dialog's
 * LoginController: close, a switch to another login method, and a global login. The agreement box
 * is backed by the parent-scoped LoginDialogViewModel, so the value survives view recreation and
 * is shared with other screens under the same parent. Without agreement, login is held back behind
 * a PrivacyDialogFragment whose GlobalLoginAgreeCallback calls notifyLoginSucceeded, which ticks
 * the box and runs globalLogin. The controller is found in onViewCreated and cleared in onDetach.
 */
package com.priratra.globallibs.ui.fragment;

import controller.LoginController;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.PrivacyDialogFragment;
import dialog.LoginDialog;

import app.callback.GlobalLoginAgreeCallback;

import databinding.GlobalLoginBinding;

public class GlobalLoginFragment extends Fragment {

    private GlobalLoginBinding binding;
    private LoginDialog.LoginDialogViewModel viewModel;
    private LoginController loginController;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GlobalLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the controller reference; onViewCreated looks it up again for a new view.
        loginController = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireParentFragment()).get(LoginDialog.LoginDialogViewModel.class);
        // Shows the agreement state already saved for this dialog instead of a fixed default.
        binding.agreeView.setAgree(viewModel.agreed);

        bindClicks();

        // Climbs through nested parents until it reaches the LoginDialog; if there is none, a
        // RuntimeException stops the screen from starting without a controller.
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

    private void bindClicks() {
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.loginButton.setOnClickListener(this::onLoginButtonClick);
        binding.otherLoginButton.setOnClickListener(this::onOtherLoginClick);
        binding.agreeView.setOnClickListener(this::onAgreeClick);
    }

    private void onCloseClick(View view) {
        loginController.close();
    }

    private void onLoginButtonClick(View view) {
        startLogin();
    }

    private void onOtherLoginClick(View view) {
        loginController.switchToOtherLogin();
    }

    private void onAgreeClick(View view) {
        // The toggled value is written back so that other screens and recreated views stay in
        // step.
        binding.agreeView.setAgree(!binding.agreeView.isAgree());
        viewModel.agreed = binding.agreeView.isAgree();
    }


    // 协议弹窗同意后的回调入口
    public static void notifyLoginSucceeded(GlobalLoginFragment fragment, Object token) {
        fragment.onLoginSucceeded(token);
    }

    private void onLoginSucceeded(Object token) {
        // Accepting the dialog is treated as ticking the box, in both the view and the ViewModel.
        binding.agreeView.setAgree(true);
        viewModel.agreed = true;
        loginController.globalLogin();
    }

    private void startLogin() {
        // Runs globalLogin only when the box is ticked; otherwise the privacy dialog decides
        // whether the login resumes.
        if (binding.agreeView.isAgree()) {
            loginController.globalLogin();
        } else {
            PrivacyDialogFragment.show(getActivity(), new GlobalLoginAgreeCallback(this));
        }
    }
}
