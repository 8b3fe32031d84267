/*
 * Shows a confirm dialog whose title, tip, cancel and ok texts travel in the arguments bundle, and
 * hands the outcome to one ActionCallback or to a suspended coroutine. newInstance packs the
 * values, onCreate reads them back into fields, and onViewCreated writes them into the views and
 * wires the two buttons. Each result path first takes the listener and clears the field, so one
 * registration yields at most one onConfirm or onCancel: after an ok click, the dismissal that
 * follows finds no listener and sends nothing more. showAndAwait builds the dialog, attaches a
 * ConfirmResultListener and suspends until the user answers.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.binding.TextQuadBinding;

import app.common.DialogUtils2;

import app.resources.ResourceIds;
import app.resources.ResourceStrings;

import app.sdk.AppContext;

import app.callback.ActionCallback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import java.util.Objects;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ConfirmDialogFragment extends DialogFragment {

    public static final ConfirmDialogCompanion Companion = new ConfirmDialogCompanion();

    private String title = "";

    private TextQuadBinding binding;

    /**
     * Not kept in the arguments, so an instance built from its bundle alone starts with no
     * listener and reports nothing.
     */
    private ActionCallback listener;

    private String cancel = "";

    private String tip = "";

    private String ok = "";

    private boolean onlyOk;

    private boolean hideTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their empty-string and false defaults, and a missing
        // key gives the same values.
        if (args != null) {
            String title = args.getString("title", "");
            this.title = title;
            String tip = args.getString("tip", "");
            this.tip = tip;
            String cancel = args.getString("cancel", "");
            this.cancel = cancel;
            String ok = args.getString("ok", "");
            this.ok = ok;
            this.onlyOk = args.getBoolean("onlyOk", false);
            this.hideTitle = args.getBoolean("hideTitle", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TextQuadBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal not preceded by a button click still finds the listener here and reports
        // it as a cancel.
        ActionCallback listener = this.listener;
        this.listener = null;
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        applyTexts();
        setupClickListeners();
    }

    private TextQuadBinding getBinding() {
        return Objects.requireNonNull(binding);
    }

    private void applyTexts() {

        getBinding().fourthText.setText(title);

        getBinding().thirdText.setText(tip);

        getBinding().firstText.setText(cancel);

        getBinding().secondText.setText(ok);

        // onlyOk removes the cancel text and its divider, leaving the ok text as the single
        // button.
        if (onlyOk) {
            getBinding().firstText.setVisibility(View.GONE);
            getBinding().divider.setVisibility(View.GONE);
        }

        if (hideTitle) {
            getBinding().fourthText.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        final ConfirmDialogFragment confirmDialog = this;

        // firstText acts as the cancel button and secondText as ok, matching the texts set in
        // applyTexts.
        getBinding().firstText.setOnClickListener((View view) -> onCancelClick(confirmDialog, view));

        getBinding().secondText.setOnClickListener((View view) -> onOkClick(confirmDialog, view));
    }

    private static void onCancelClick(ConfirmDialogFragment confirmDialog, View view) {
        ActionCallback listener = confirmDialog.listener;
        // Cleared before the callback and the dismissal, so the onDismiss that follows sees null
        // and does not send a second result.
        confirmDialog.listener = null;
        if (listener != null)
            listener.onCancel();
        DialogUtils2.dismissSafely(confirmDialog);
    }

    private static void onOkClick(ConfirmDialogFragment confirmDialog, View view) {
        ActionCallback listener = confirmDialog.listener;
        confirmDialog.listener = null;
        if (listener != null)
            listener.onConfirm();
        DialogUtils2.dismissSafely(confirmDialog);
    }

    /**
     * Returns this so the call chains straight into showing, as showAndAwait does.
     */
    public final DialogFragment setResultListener(ActionCallback listener) {
        this.listener = listener;
        return this;
    }

    public static final class ConfirmDialogCompanion {

        private ConfirmDialogCompanion() {}

        public ConfirmDialogFragment newInstance(String title, String tip, String cancel, String ok, boolean onlyOk, boolean hideTitle) {
            ConfirmDialogFragment f = new ConfirmDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("tip", tip);
            args.putString("cancel", cancel);
            args.putString("ok", ok);
            args.putBoolean("onlyOk", onlyOk);
            args.putBoolean("hideTitle", hideTitle);
            f.setArguments(args);
            DialogUtils2.setupNormalDialog$default(f, 0, 1, null);

            return f;
        }

        public static Object showAndAwaitDefault(ConfirmDialogCompanion companion, FragmentManager fragmentmanager, String tip, String title, String ok,
                                                 boolean throwOnCancel, boolean onlyOk, boolean hideTitle, Continuation<? super Boolean> continuation, int mask, Object marker) {

            // Each mask bit picks a default for one parameter: 4 for title, 8 for ok, 0x10 sets
            // throwOnCancel true, 0x20 sets onlyOk false and 0x40 sets hideTitle false. For
            // example, mask 0x1C keeps the given tip, onlyOk and hideTitle, but uses the default
            // title and ok texts and throws on cancel.
            return companion.showAndAwait(fragmentmanager, tip, (mask & 4) != 0 ? ResourceStrings.formatString(ResourceIds.dialog_title) : title,
                    (mask & 8) != 0 ? ResourceStrings.formatString(ResourceIds.confirm) : ok, (mask & 0x10) != 0 ? true : throwOnCancel,
                    (mask & 0x20) != 0 ? false : onlyOk, (mask & 0x40) != 0 ? false : hideTitle, continuation);
        }

        public Object showAndAwait(
                FragmentManager fragmentManager,
                String tip,
                String title,
                String ok,
                boolean throwOnCancel,
                boolean onlyOk,
                boolean hideTitle, Continuation<? super Boolean> _continuation) {
            // initCancellability links the continuation to the caller's job, so cancelling the
            // caller also cancels this wait.
            CancellableContinuationImpl<Boolean> cancellablecontinuationimpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(_continuation), 1);
            cancellablecontinuationimpl.initCancellability();
            // createDefault gets mask 4, so cancel is filled with the localized cancel string
            // while the other values pass through as given.
            DialogUtils2.showSafely(createDefault(ConfirmDialogFragment.Companion, title, tip, null, ok, onlyOk, hideTitle, 4, null)
                    .setResultListener(new ConfirmResultListener(cancellablecontinuationimpl, throwOnCancel)), fragmentManager);
            // Returns COROUTINE_SUSPENDED while the dialog is still open; if the listener has
            // already resumed, the value or its exception comes back at once.
            Object result = cancellablecontinuationimpl.getResult();
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                DebugProbesKt.probeCoroutineSuspended(_continuation);
            }

            return result;
        }

        public static ConfirmDialogFragment createDefault(ConfirmDialogCompanion companion, String title, String tip, String cancel,
                                                          String ok, boolean onlyOk, boolean hideTitle, int mask, Object marker) {

            // Bits follow this method's own parameter order, so 0x10 means onlyOk here but
            // throwOnCancel in showAndAwaitDefault; tip, at bit 2, has no default.
            if ((mask & 1) != 0) {
                title = AppContext.context.getString(ResourceIds.dialog_title);
            }
            if ((mask & 4) != 0) {
                cancel = AppContext.context.getString(ResourceIds.cancel);
            }
            if ((mask & 8) != 0) {
                ok = AppContext.context.getString(ResourceIds.confirm);
            }
            if ((mask & 0x10) != 0) {
                onlyOk = false;
            }
            if ((mask & 0x20) != 0) {
                hideTitle = false;
            }
            return companion.newInstance(title, tip, cancel, ok, onlyOk, hideTitle);
        }
    }
}
