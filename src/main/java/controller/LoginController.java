/*
 * Page switches replace the dialog's child page, both code requests share one callback that only
 * toasts, and every login shares another callback that closes the popup on success. The dialog has
 * to be attached to an activity whenever a login or loading call runs, because activity() relies
 * on requireActivity.
 */
package controller;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountManager;
import app.account.WeChatManager;
import app.callback.ResultCallback;
import app.common.DialogUtils2;
import app.resources.ResourceIds;
import app.ui.LoadingDialog;
import app.ui.ToastUtil;

import com.priratra.globallibs.ui.fragment.EmailLoginFragment;
import com.priratra.globallibs.ui.fragment.PhoneLoginFragment;

import dialog.LoginDialog;

import service.QuickLogin;

import talrotor.LoginNotifier;

/**
 * What the pages of a LoginDialog ask for: another page, closing, the codes and the logins, done by
 * the app's account layer as its other login screens do. A login that succeeds closes the popup
 * and tells the screens (LoginNotifier); one that fails shows why.
 */
public class LoginController {
    private final LoginDialog dialog;

    public LoginController(LoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * requireActivity throws IllegalStateException once the dialog is detached, and the cast fails
     * unless the host is an AppCompatActivity.
     */
    private AppCompatActivity activity() {
        return (AppCompatActivity) dialog.requireActivity();
    }

    public void close() {
        DialogUtils2.dismissSafely(dialog);
    }

    /** One-tap page: the phone and code page. */
    public void otherLogin() {
        dialog.showPage(new PhoneLoginFragment());
    }

    /** Google page: the email and code page. */
    public void switchToOtherLogin() {
        dialog.showPage(new EmailLoginFragment());
    }

    /**
     * phoneOtherLogin shows the email page and emailOtherLogin shows the phone page, so each one
     * switches to the other.
     */
    public void phoneOtherLogin() {
        dialog.showPage(new EmailLoginFragment());
    }

    public void emailOtherLogin() {
        dialog.showPage(new PhoneLoginFragment());
    }

    /**
     * No loading dialog is shown before this login, yet loginCallback still calls hideLoading when
     * the login finishes.
     */
    public void login() {
        QuickLogin.getInstance().login(activity(), loginCallback());
    }

    public void globalLogin() {
        LoadingDialog.show(activity());
        WeChatManager.getInstance().loginWithGoogle(activity(), loginCallback());
    }

    public void sendCode(String phone) {
        AccountManager.getInstance().query(phone, codeCallback());
    }

    public void sendEmailCode(String email) {
        AccountManager.getInstance().sendEmailCode(email, codeCallback());
    }

    public void phoneLogin(String phone, String code) {
        LoadingDialog.show(activity());
        WeChatManager.getInstance().loginByPhone(activity(), phone, code, loginCallback());
    }

    public void emailLogin(String email, String code) {
        LoadingDialog.show(activity());
        WeChatManager.getInstance().loginByEmail(activity(), email, code, loginCallback());
    }

    /**
     * Generic so that one factory fits whatever result type each code request reports. Success
     * toasts ResourceIds.a2 and ignores the data, and the popup stays open in either case.
     */
    private <T> ResultCallback<T> codeCallback() {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                ToastUtil.showShortRes(ResourceIds.a2);
            }

            @Override
            public void onError(Object error) {
                ToastUtil.showErrorOrRes(error);
            }
        };
    }

    /**
     * A new callback is made for each login. Success hides the loading dialog, dismisses the popup
     * and then notifies LoginNotifier, in that order. Failure only hides the loading dialog and
     * toasts, so the user stays on the page to try again.
     */
    private ResultCallback<Boolean> loginCallback() {
        return new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                LoadingDialog.hideLoading();
                close();
                LoginNotifier.getInstance().notifyLoggedIn();
            }

            @Override
            public void onError(Object error) {
                LoadingDialog.hideLoading();
                ToastUtil.showErrorOrRes(error);
            }
        };
    }
}
