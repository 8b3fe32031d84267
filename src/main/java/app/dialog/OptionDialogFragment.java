/*
 * Shows a dialog with three option rows and a close area, and reports either the chosen option or
 * a cancel to one InputCallback. Clicks only record selectedOption and dismiss; onDestroyView then
 * sends onInput with the number, or onCancel when none was chosen. awaitResult creates the dialog,
 * attaches an OptionResultListener and suspends the calling coroutine until that report arrives.
 */
package app.dialog;

import app.sdk.AppLog;

import app.binding.ImageRowsBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.common.DialogUtils2;

import app.callback.InputCallback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import java.util.Objects;

import kotlin.coroutines.SafeContinuation;

public final class OptionDialogFragment extends DialogFragment {

    public static final OptionDialogCompanion Companion = new OptionDialogCompanion();

    private ImageRowsBinding binding;
    /**
     * -1 means nothing has been chosen; the rows set 1, 2 or 3.
     */
    private int selectedOption = -1;

    /**
     * Set through setOnResultListener and never kept in the arguments, which the check in onCreate
     * relies on.
     */
    private InputCallback<Integer> mCoroutineScope;

    private void updateRowVisibility() {
        // In a debuggable build the row for option 2 is hidden, so only options 1 and 3 can be
        // picked.
        if (AppLog.isDebuggable()) {
            getBinding().row3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // A dialog recreated by the system has no listener, since the caller's wait ended with the
        // previous instance, so it is closed instead of taking a choice that nobody receives.
        if (savedInstanceState != null && mCoroutineScope == null) {
            DialogUtils2.dismissSafely(this);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ImageRowsBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reported on view teardown, after the click handler has already stored the choice, so
        // each teardown sends one callback when a listener is set.
        if (selectedOption != -1) {
            if (mCoroutineScope != null)
                mCoroutineScope.onInput(selectedOption);
        } else {
            if (mCoroutineScope != null)
                mCoroutineScope.onCancel();
        }

        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateRowVisibility();

        setupClickListeners();
    }

    private ImageRowsBinding getBinding() {
        return Objects.requireNonNull(binding);
    }

    private void setupClickListeners() {
        var optionDialog = this;

        // Note the order: row3 yields option 2 and row2 yields option 3.
        getBinding().frame.setOnClickListener((View view) -> onCloseClick(optionDialog, view));

        getBinding().row1.setOnClickListener((View view) -> onOption1Click(optionDialog, view));

        getBinding().row3.setOnClickListener((View view) -> onOption2Click(optionDialog, view));

        getBinding().row2.setOnClickListener((View view) -> onOption3Click(optionDialog, view));
    }

    private static void onCloseClick(OptionDialogFragment optionDialog, View view) {
        // Leaves selectedOption at -1, so the teardown reports a cancel.
        DialogUtils2.dismissSafely(optionDialog);
    }

    private static void onOption1Click(OptionDialogFragment optionDialog, View view) {
        optionDialog.selectedOption = 1;
        DialogUtils2.dismissSafely(optionDialog);
    }

    private static void onOption2Click(OptionDialogFragment optionDialog, View view) {
        optionDialog.selectedOption = 2;
        DialogUtils2.dismissSafely(optionDialog);
    }

    private static void onOption3Click(OptionDialogFragment optionDialog, View view) {
        optionDialog.selectedOption = 3;
        DialogUtils2.dismissSafely(optionDialog);
    }

    public OptionDialogFragment setOnResultListener(InputCallback<Integer> callback) {
        this.mCoroutineScope = callback;
        return this;
    }

    public static final class OptionDialogCompanion {

        private OptionDialogCompanion() {}

        public OptionDialogFragment newInstance() {
            var fragment = new OptionDialogFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            DialogUtils2.setupNormalDialog$default(fragment, 0, 1, null);

            return fragment;
        }

        public Object awaitResult(FragmentManager fragmentManager, Continuation<? super Integer> _continuation) {
            // SafeContinuation lets the listener resume either before or after getOrThrow runs.
            SafeContinuation<Integer> coroutineScope = new SafeContinuation<>(IntrinsicsKt.intercepted(_continuation));
            var fragment = newInstance();
            // Attached before showing so that it is in place for the first view teardown.
            fragment.setOnResultListener(new OptionResultListener(coroutineScope));
            DialogUtils2.showSafely(fragment, fragmentManager);
            // Returns COROUTINE_SUSPENDED while the dialog is open; otherwise it returns the
            // chosen number, or throws the CancellationException from the listener.
            Object result = coroutineScope.getOrThrow();

            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {

                DebugProbesKt.probeCoroutineSuspended(_continuation);

            }

            return result;
        }
    }
}
