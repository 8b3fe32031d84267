/*
 * Login screen that starts a Google sign-in only once the terms radio is accepted, shows a loading
 * dialog while WeChatManager works, and closes itself when sign-in succeeds. The account link
 * opens a register dialog whose confirm also ends in finishLogin. Both routes therefore share one
 * exit: finish the activity and notify LoginNotifier. The termsAccepted flag is the state shared
 * by the click handlers.
 */
package com.galdevik.exceler;

import app.editor.Drawables;
import app.editor.Ids;
import app.editor.Layouts;

import app.dialog.RegisterFragment;
import app.dialog.WebPageFragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import talrotor.LoginNotifier;

import app.account.WeChatManager;
import app.dialog2.BaseActivity;
import app.callback.ResultCallback;
import app.resources.ResourceIds;
import app.ui.LoadingDialog;

public class GoogleLoginActivity extends BaseActivity {
    /**
     * Starts true but is false once onCreate finishes, because bindTermsCheckbox runs last and
     * clears it, so the user must tap the radio before the login button does anything but toast.
     */
    private boolean termsAccepted = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityGoogleLogin);

        setTermsAccepted(true);
        findViewById(Ids.loginButton).setOnClickListener(v -> {
            if (termsAccepted) {
                startLogin();
            }else {
                showToast(ResourceIds.acceptTermsFirst);
            }
        });
        // Android keeps one click listener per view, so the listener set later in
        // bindTermsCheckbox replaces this one; the last listener set decides what a tap on the
        // radio does.
        findViewById(Ids.termsRadio).setOnClickListener(v -> {
            setTermsAccepted(!termsAccepted);
            if (termsAccepted) {
                findViewById(Ids.termsCheckBg).setBackground(getResources().getDrawable(Drawables.termsChecked));
            }else {
                findViewById(Ids.termsCheckBg).setBackground(getResources().getDrawable(Drawables.termsUnchecked));
            }
        });
        findViewById(Ids.backButton).setOnClickListener(v -> {
            finish();
        });
        findViewById(Ids.accountLink).setOnClickListener(v -> {
            // 登录
            RegisterFragment.getInstance().showWithCallback(this, new LoginCallback(this));
        });

        // Same view as the account link above; the underline flag is set straight on its text
        // paint.
        TextView forgetBtn = (TextView) findViewById(Ids.accountLink);
        //这行代码主要是为了绘制出文字下面的那条横线，注意这一行到底写与不写，和Editext里的内容没有关系
        forgetBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        bindMenuListeners();
        bindTermsCheckbox();
    }

    // ── Menu & terms binding ──────────────────────────────────────────────────

    private void bindMenuListeners() {
        GoogleLoginActivity self = this;
        findViewById(Ids.privacyButton)
                .setOnClickListener(
                        v -> {
                            WebPageFragment.openPrivacy(self);
                        });
        findViewById(Ids.helpButton)
                .setOnClickListener(
                        v -> {
                            WebPageFragment.openHelp(self);
                        });
    }

    /**
     * Runs after onCreate's own handlers, so its listener is the one left on the radio. It keeps
     * the radio's checked state and termsAccepted in step, and it starts both as unchecked.
     */
    private void bindTermsCheckbox() {
        RadioButton rb = (RadioButton) findViewById(Ids.termsRadio);
        rb.setOnClickListener(
                v -> {
                    if (termsAccepted) {
                        rb.setChecked(false);
                        termsAccepted = false;
                    }else {
                        rb.setChecked(true);
                        termsAccepted = true;
                    }
                });
        rb.setChecked(false);
        termsAccepted = false;
    }

    /**
     * The loading dialog is shown first, and both callbacks hide it before acting, so it is
     * dismissed whether sign-in fails or succeeds.
     */
    void startLogin() {
        GoogleLoginActivity self = this;
        LoadingDialog.show(this);
        WeChatManager.getInstance()
                .loginWithGoogle(
                        this,
                        new ResultCallback<Boolean>() {
                            @Override
                            public void onError(Object reason) {
                                LoadingDialog.hideLoading();
                                self.showToast( ResourceIds.loginFailed);
                            }

                            @Override
                            public void onSuccess(Boolean
                                                      success) {
                                LoadingDialog.hideLoading();
                                self.finishLogin();
                            }
                        });
    }

    /**
     * Shared exit for the Google sign-in success path and for LoginCallback.onConfirm.
     */
    void finishLogin() {
        finish();
        LoginNotifier.getInstance().notifyLoggedIn();
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }
}
