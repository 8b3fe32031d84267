/*
 * Shows the privacy consent dialog and reports the user's choice to an AgreementListener.
 * showWithTitle sets the listener and an optional title before showing the dialog. The buttons
 * dismiss the dialog and then call onCancel or onConfirm. The two link views let the listener
 * handle the link, or fall back to a built-in web page.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.TextPanelBinding;

import app.callback.AgreementListener;

import app.ui2.Dismissible;

public class PrivacyDialogFragment extends Dismissible {

    // listener callback for user interactions (confirm / cancel / links)

    public AgreementListener listener;
    /**
     * A title resource of 0 or below keeps the layout's own title text.
     */
    public int titleRes = 0;

    private TextPanelBinding binding;

    public static void showWithTitle(Activity activity, int resId, AgreementListener listener) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        fragment.titleRes = resId;
        fragment.listener = listener;
        fragment.showDialog(activity);
    }

    public static void show(Activity activity, AgreementListener listener) {
        PrivacyDialogFragment.showWithTitle(activity, 0, listener);
    }

    void bindViews() {
        if (this.titleRes > 0) {
            binding.leftText.setText(titleRes);
        }
        binding.subtitleText.setOnClickListener(this::onCancelClicked);
        binding.titleText.setOnClickListener(this::onConfirmClicked);
        binding.centerText.setOnClickListener(this::onPrivacyLinkClicked);
        binding.rightText.setOnClickListener(this::onUserLinkClicked);
    }

    private void onCancelClicked(View view) {
        // Dismisses first, then notifies, so the listener runs after the dismissal has been
        // requested.
        dismissSelf();
        this.listener.onCancel();
    }

    private void onConfirmClicked(View view) {
        dismissSelf();
        this.listener.onConfirm();
    }

    private void onPrivacyLinkClicked(View view) {
        // trigger privacy action; if not handled, open the default privacy web page
        if (!this.listener.onPrivacy()) {
            app.dialog.WebPageFragment.openPrivacy(requireActivity());
        }
    }

    /**
     * Follows the privacy link's pattern: a true return means the listener handled it, and false
     * opens the help page.
     */
    private void onUserLinkClicked(View view) {
        if (!this.listener.onUserAgreement()) {
            app.dialog.WebPageFragment.openHelp(requireActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TextPanelBinding.inflate(inflater, container, false);
        // Listeners are bound as soon as the binding exists, before the view is returned.
        bindViews();
        return binding.getRoot();
    }
}
