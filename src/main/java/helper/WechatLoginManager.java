package helper;

import androidx.appcompat.app.AppCompatActivity;

import app.account.WeChatManager;
import app.callback.ActionCallback;
import app.callback.AgreementListener;
import app.callback.ResultCallback;
import app.dialog.PrivacyDialogFragment;
import app.dialog.WebPageFragment;
import app.ui.ToastUtil;

/**
 * WeChat login of the login screen: asks for the agreement first unless the screen says it is
 * given, then signs in through WeChatManager; success confirms the callback, any failure shows
 * its message and cancels it.
 */
public class WechatLoginManager {
    /** Set by the login screen before login: whether the user ticked the agreement. */
    public static boolean privacyAgreed;
    /**
     * Lazily created and not synchronized, so getInstance belongs on the main thread.
     */
    private static WechatLoginManager instance;

    public static WechatLoginManager getInstance() {
        if (instance == null)
            instance = new WechatLoginManager();
        return instance;
    }

    /**
     * The callback always gets exactly one answer: onConfirm after a WeChat sign-in, onCancel on
     * refusal or error.
     */
    public void login(AppCompatActivity activity, ActionCallback callback) {
        if (privacyAgreed) {
            authorize(activity, callback);
            return;
        }
        // The agreement dialog appears only while privacyAgreed is false; confirming sets it so
        // later logins skip it.
        PrivacyDialogFragment.show(activity, new AgreementListener() {
            @Override
            public void onConfirm() {
                privacyAgreed = true;
                authorize(activity, callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            // Returning true marks the link tap as handled; the agreement page opens over the
            // login screen.
            @Override
            public boolean onUserAgreement() {
                WebPageFragment.openUserAgreement(activity);
                return true;
            }

            @Override
            public boolean onPrivacy() {
                WebPageFragment.openPrivacy(activity);
                return true;
            }
        });
    }

    private void authorize(AppCompatActivity activity, ActionCallback callback) {
        WeChatManager.getInstance().authorizeWeChat(activity, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                callback.onConfirm();
            }

            @Override
            public void onError(Object error) {
                // The error is shown before cancelling so the user sees why the login stopped.
                ToastUtil.showErrorOrRes(error);
                callback.onCancel();
            }
        });
    }
}
