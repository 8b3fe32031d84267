/*
 * Handles the agreement dialog's answers for a GlobalLoginFragment. Confirming calls the
 * fragment's static notifyLoginSucceeded with null as the second argument, and both link taps
 * return false.
 */
package app.callback;

import com.priratra.globallibs.ui.fragment.GlobalLoginFragment;

/** Agreement dialog of GlobalLoginFragment: accepting it ticks the agreement and logs in. */
public class GlobalLoginAgreeCallback implements AgreementListener {
    private final GlobalLoginFragment fragment;

    public GlobalLoginAgreeCallback(GlobalLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        GlobalLoginFragment.notifyLoginSucceeded(fragment, null);
    }

    @Override
    public boolean onPrivacy() {
        // False means this listener opens no page itself.
        return false;
    }

    @Override
    public boolean onUserAgreement() {
        return false;
    }
}
