package com.galdevik.exceler;

import callback.AgreementCallback;
import callback.LoginCallback;
import app.callback.ResultCallback;

import android.os.Bundle;
import android.view.View;

import com.priratra.globallibs.base.BaseActivity;

import helper.AgreementDialog;
import app.ui.LoadingDialog;
import helper.PolicyHelper;
import helper.WechatLoginManager;

import service.QuickLogin;

/**
 * Login screen. Agreeing through the dialog or toggling the circle sets the same agreed flag.
 */
public class WechatLoginActivity extends BaseActivity {
    private boolean agreed;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.wechat_login_activity);
        setupStatusBar();

        // Without prior agreement, the agreement dialog is shown first, and the pay login
        // continues only if the user agrees.
        findViewById(R.id.loginButton).setOnClickListener((view) -> {
            if (agreed) {
                loginWithPay();
            } else {
                requestLogin(true);
            }
        });
        // WeChat login does not check agreement here; the current flag is handed to
        // WechatLoginManager instead.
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
        AgreementDialog.getInstance().show(this, new AgreementCallback() {
            @Override
            public void onAgree() {
                setAgreed(true);
                if (usePayLogin) {
                    loginWithPay();
                } else {
                    loginWithWechat();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling clears agreement even if the circle was ticked earlier, but the
                // circle icon is not redrawn.
                setAgreed(false);
            }

            @Override
            public boolean onUserAgreementClick() {
                openUserAgreement();
                // Returning true tells the dialog the link click was handled here.
                return true;
            }

            @Override
            public boolean onPrivacyPolicyClick() {
                openPrivacyPolicy();
                return true;
            }
        });
    }

    void setupStatusBar() {
        initStatusBar(true, findViewById(R.id.content_layout));
    }

    /**
     * The drawable is chosen after flipping, so the icon matches the new state.
     */
    private void onAgreementToggleClicked(View view) {
        setAgreed(!this.agreed);
        if (this.agreed) {
            findViewById(R.id.circleView).setBackground(getResources().getDrawable(R.drawable.agree_checked));
        } else {
            findViewById(R.id.circleView).setBackground(getResources().getDrawable(R.drawable.agree_unchecked));
        }
    }

    void openPrivacyPolicy() {
        PolicyHelper.getInstance().openPrivacyPolicy(this);
    }

    void openUserAgreement() {
        PolicyHelper.getInstance().openUserAgreement(this);
    }

    /**
     * Finishes before notifying EventCenter, so listeners run after this screen is on its way out.
     */
    void finishLogin() {
        finish();
        common.EventCenter.getInstance().onLoginFinished();
    }

    private void loginWithPay() {
        LoadingDialog.show(this);
        QuickLogin.getInstance().login(this, new ResultCallback<Boolean>() {
            @Override
            public void onFailure(Object msg) {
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
        // Set before login starts, since the manager reads this static flag.
        WechatLoginManager.privacyAgreed = this.agreed;
        WechatLoginManager.getInstance().login(this, new LoginCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess() {
                finishLogin();
            }
        });
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
