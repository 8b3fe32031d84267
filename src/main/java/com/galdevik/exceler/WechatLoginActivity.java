/*
 * Login screen offering two paths, a quick login through QuickLogin and a WeChat login through
 * WechatLoginManager, both gated by an agreement flag. When the flag is not set, the main login
 * button first shows a privacy dialog, and confirming it sets the flag and continues the chosen
 * login. Either successful login closes the screen and then notifies LoginNotifier.
 */
package com.galdevik.exceler;

import app.callback.AgreementListener;
import app.callback.ActionCallback;
import app.callback.ResultCallback;

import android.os.Bundle;
import android.view.View;

import app.dialog2.BaseActivity;

import app.dialog.PrivacyDialogFragment;
import app.ui.LoadingDialog;
import app.dialog.WebPageFragment;
import helper.WechatLoginManager;

import service.QuickLogin;

public class WechatLoginActivity extends BaseActivity {
    /**
     * Set by the checkbox toggle and by the privacy dialog; it decides whether the main button
     * skips the dialog.
     */
    private boolean agreed;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.wechat_login_activity);
        setupStatusBar();

        findViewById(R.id.loginButton).setOnClickListener((view) -> {
            if (agreed) {
                loginWithPay();
            } else {
                requestLogin(true);
            }
        });
        findViewById(R.id.wechatLoginButton).setOnClickListener((view) -> {
            loginWithWechat();
        });
        findViewById(R.id.agreementLayout).setOnClickListener(this::onAgreementToggleClicked);
        findViewById(R.id.backButton).setOnClickListener((v) -> {
            finish();
        });
        findViewById(R.id.privacyPolicyLink).setOnClickListener((v) -> {
            openPrivacyPolicy();
        });
        findViewById(R.id.termsLink).setOnClickListener((v) -> {
            openUserAgreement();
        });
    }

    void requestLogin(boolean usePayLogin) {
        PrivacyDialogFragment.show(this, new AgreementListener() {
            @Override
            public void onConfirm() {
                // Only the flag changes here; the checkbox drawable keeps whatever
                // onAgreementToggleClicked last set.
                setAgreed(true);
                if (usePayLogin) {
                    loginWithPay();
                } else {
                    loginWithWechat();
                }
            }

            @Override
            public void onCancel() {
                setAgreed(false);
            }

            @Override
            public boolean onUserAgreement() {
                openUserAgreement();
                // Returning true reports the link as handled after opening the page.
                return true;
            }

            @Override
            public boolean onPrivacy() {
                openPrivacyPolicy();
                return true;
            }
        });
    }

    void setupStatusBar() {
        applyImmersiveBar(true, findViewById(R.id.content_layout));
    }

    private void onAgreementToggleClicked(View view) {
        // The flag is flipped first, so the branch below draws the new state.
        setAgreed(!this.agreed);
        if (this.agreed) {
            findViewById(R.id.circleView).setBackground(getResources().getDrawable(R.drawable.agree_checked));
        } else {
            findViewById(R.id.circleView).setBackground(getResources().getDrawable(R.drawable.agree_unchecked));
        }
    }

    void openPrivacyPolicy() {
        WebPageFragment.openPrivacy(this);
    }

    void openUserAgreement() {
        WebPageFragment.openUserAgreement(this);
    }

    void finishLogin() {
        // The screen is finished before listeners hear about the login.
        finish();
        talrotor.LoginNotifier.getInstance().notifyLoggedIn();
    }

    private void loginWithPay() {
        LoadingDialog.show(this);
        QuickLogin.getInstance().login(this, new ResultCallback<Boolean>() {
            @Override
            public void onError(Object msg) {
                // On failure the spinner is removed and the user stays on this screen to retry.
                LoadingDialog.hideLoading();
            }

            @Override
            public void onSuccess(Boolean data) {
                LoadingDialog.hideLoading();
                finishLogin();
            }
        });
    }

    private void loginWithWechat() {
        // The agreement state is copied into a static field before login starts, so the manager
        // sees the current value.
        WechatLoginManager.privacyAgreed = this.agreed;
        WechatLoginManager.getInstance().login(this, new ActionCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finishLogin();
            }
        });
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
