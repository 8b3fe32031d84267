/*
 * Shows a fixed dialog with four clickable labels and reports a yes-or-no outcome to the
 * ActionCallback inherited from CallbackDialogFragment. The view binding lives from onCreateView
 * to onDestroyView. The click handlers only record a confirm flag and dismiss, and onDestroyView
 * turns that flag into onConfirm or onCancel. Two labels open the agreement and privacy policy
 * pages without closing the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.SummaryRowBinding;

import app.common.DialogUtils2;

import app.ui.Navigator;

import app.callback.ActionCallback;

import java.util.Objects;

public final class ActionDialogFragment extends CallbackDialogFragment {

    public static final ActionDialogCompanion Companion = new ActionDialogCompanion();

    private SummaryRowBinding binding;
    /**
     * Set only by the confirm label; any other teardown of the view leaves it false and is
     * reported as a cancel.
     */
    private boolean resultOk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SummaryRowBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The outcome is sent here rather than in the click handlers, so it fires once per view
        // teardown and needs the flag written before the dialog is dismissed.
        if (resultOk){
            ActionCallback callback = getCallback();

            if (callback != null)
                callback.onConfirm();
        }
        else {
            ActionCallback callback = getCallback();
            if (callback != null)
                callback.onCancel();
        }
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupClickListeners();
    }

    private SummaryRowBinding getBinding() {
        // Throws NullPointerException outside the window from onCreateView to onDestroyView, when
        // the binding is null.
        return Objects.requireNonNull(binding);
    }

    private void setupClickListeners() {
        ActionDialogFragment actionDialog = this;

        getBinding().label4.setOnClickListener((View view) -> onSettingsClick(actionDialog, view));

        getBinding().label5.setOnClickListener((View view) -> onAboutClick(actionDialog, view));

        getBinding().label2.setOnClickListener((View view) -> onCloseClick(actionDialog, view));

        getBinding().label1.setOnClickListener((View view) -> onConfirmClick(actionDialog, view));
    }


    private static void onSettingsClick(ActionDialogFragment actionDialog, View view) {
        Navigator.getInstance().showAgreement(actionDialog.requireActivity());
    }

    private static void onAboutClick(ActionDialogFragment actionDialog, View view) {
        Navigator.getInstance().showPrivacyPolicy(actionDialog.requireActivity());
    }

    private static void onCloseClick(ActionDialogFragment actionDialog, View view) {
        DialogUtils2.dismissSafely(actionDialog);
    }

    private static void onConfirmClick(ActionDialogFragment actionDialog, View view) {
        // Written before dismissing so that onDestroyView reads true.
        actionDialog.resultOk = true;
        DialogUtils2.dismissSafely(actionDialog);
    }

    public static final class ActionDialogCompanion {

        private ActionDialogCompanion() {}

        public ActionDialogFragment newInstance() {
            ActionDialogFragment fragment = new ActionDialogFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            // The empty arguments bundle and the shared dialog setup are applied before the
            // instance is returned.
            DialogUtils2.setupNormalDialog$default(fragment, 0, 1, null);

            return fragment;
        }
    }
}
