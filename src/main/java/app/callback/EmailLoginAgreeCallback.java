package app.callback;

import com.priratra.globallibs.ui.fragment.EmailLoginFragment;

/** Agreement dialog of EmailLoginFragment: accepting it ticks the agreement and logs in with the account and code typed. */
public class EmailLoginAgreeCallback implements AgreementListener {
    private final EmailLoginFragment fragment;
    private final String account;
    private final String code;

    /**
     * Account and code are captured when the dialog opens, so the login uses the values typed at
     * that moment.
     */
    public EmailLoginAgreeCallback(EmailLoginFragment fragment, String account, String code) {
        this.fragment = fragment;
        this.account = account;
        this.code = code;
    }

    @Override
    public void onConfirm() {
        EmailLoginFragment.notifyLoginSucceeded(fragment, account, code, null);
    }

    @Override
    public boolean onPrivacy() {
        // Both links return false: this callback opens neither page.
        return false;
    }

    @Override
    public boolean onUserAgreement() {
        return false;
    }
}
