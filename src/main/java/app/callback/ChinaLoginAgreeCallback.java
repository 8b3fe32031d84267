/*
 * Handles the agreement dialog's answers for a ChinaLoginFragment. Confirming calls the fragment's
 * static notifyLoginSucceeded with null as the second argument, and both link taps return false.
 */
package app.callback;

import com.priratra.globallibs.ui.fragment.ChinaLoginFragment;

/** Agreement dialog of ChinaLoginFragment: accepting it ticks the agreement and logs in. */
public class ChinaLoginAgreeCallback implements AgreementListener {
    private final ChinaLoginFragment fragment;

    public ChinaLoginAgreeCallback(ChinaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        ChinaLoginFragment.notifyLoginSucceeded(fragment, null);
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
