/*
 * Bottom-sheet sign-in form that takes an email and a four-character verification code and logs in
 * through WeChatManager. Text watchers recompute the email and code flags on each edit, enable the
 * send-code and submit labels, and make submit clickable only when both flags are valid.
 * Submitting needs the agreement checkbox; if it is unchecked, the privacy dialog is shown, and
 * its confirm checks the box and continues the submission. A SendCodeTimer counts down on the
 * send-code label and is cancelled when the fragment is destroyed.
 */
package app.dialog;

import app.ui.LoadingDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.RadioFormBinding;

import app.account.WeChatManager;

import app.resources.ResourceIds;

import app.ui.ToastUtil;

import app.callback.AgreementListener;
import app.callback.BoolCallback;
import app.callback.ResultCallback;

import app.dialog2.VipBottomSheetDialog;

import java.util.regex.Pattern;

public class RegisterFragment extends VipBottomSheetDialog {

    private RadioFormBinding binding;
    private CountDownTimer sendCodeTimer;

    private boolean emailValid;
    private boolean codeValid;
    /**
     * Boxed flag for the agreement checkbox. bindAgreementCheckbox sets it to false for each new
     * view, and toggling or the privacy dialog's confirm keeps it equal to the checkbox state.
     */
    private Boolean agreed;

    /**
     * Runs the callback at once when already agreed; otherwise it shows the privacy dialog and
     * runs the callback only on confirm, so cancelling drops the pending action.
     */
    private void ensureAgreed(BoolCallback callback) {
        if (this.agreed) {
            callback.onResult(null);
            return;
        }

        PrivacyDialogFragment.show(requireActivity(), new AgreementListener() {
            @Override
            public void onConfirm() {
                // The checkbox and flag are set before the callback, so the form already shows
                // consent when submission continues.
                binding.radio.setChecked(true);
                agreed = true;
                callback.onResult(null);
            }

            @Override
            public boolean onUserAgreement() {
                WebPageFragment.openHelp(requireActivity());
                return true;
            }

            @Override
            public boolean onPrivacy() {
                WebPageFragment.openPrivacy(requireActivity());
                return true;
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void submitRegistration() {
        String email = binding.input1.getText().toString();
        String code = binding.input2.getText().toString();
        AppCompatActivity activity = (AppCompatActivity) requireActivity();

        // The loading dialog is hidden on both the error path and the success path.
        LoadingDialog.show(activity);
        WeChatManager.getInstance().loginByEmail(activity, email, code, new ResultCallback<Boolean>() {
            @Override
            public void onError(Object error) {
                LoadingDialog.hideLoading();
                ToastUtil.showShortRes(ResourceIds.requestFailed);
            }

            @Override
            public void onSuccess(Boolean result) {
                LoadingDialog.hideLoading();
                dismissSafely();
                callback.onConfirm();
            }
        });
    }

    private static RegisterFragment instance;

    /**
     * Created lazily; every call after the first returns the same fragment.
     */
    public static RegisterFragment getInstance() {
        if (instance == null) {
            instance = new RegisterFragment();
        }
        return instance;
    }


    private void bindFormListeners() {
        binding.frame1.setOnClickListener(this::onCloseClicked);

        binding.input1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The email flag is recomputed from the trimmed text, so surrounding spaces do not
                // make an address invalid; label1 is enabled as soon as the text matches.
                setEmailValid(RegisterFragment.this, checkEmail(RegisterFragment.this, editable.toString().trim()));
                binding.label1.setEnabled(isEmailValid(RegisterFragment.this));
                onEmailValidChanged(isEmailValid(RegisterFragment.this));
                updateSubmitClickable(RegisterFragment.this);
            }
        });

        binding.input2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code counts as valid only when its trimmed length is exactly 4, such as
                // 1234; three or five characters disable label2.
                setCodeValid(RegisterFragment.this, editable.toString().trim().length() == 4);
                binding.label2.setEnabled(isCodeValid(RegisterFragment.this));
                onCodeValidChanged(isCodeValid(RegisterFragment.this));
                updateSubmitClickable(RegisterFragment.this);
            }
        });

        // label1 starts the send-code countdown and label2 submits.
        binding.label1.setOnClickListener(this::onSendCodeClicked);
        binding.label2.setOnClickListener(this::onSubmitClicked);
    }

    private void bindLinkListeners() {
        binding.label5.setOnClickListener(this::onPrivacyClicked);
        binding.label6.setOnClickListener(this::onUserAgreementClicked);
    }

    private void bindAgreementCheckbox() {
        binding.radio.setOnClickListener(this::onAgreementToggled);
        // Each new view starts unchecked with agreed set to false, so consent must be given again
        // after the view is recreated.
        binding.radio.setChecked(false);
        this.agreed = false;
    }

    private boolean checkEmail(String email) {
        String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return Pattern.compile(emailPattern).matcher(email).matches();
    }

    private void updateSubmitClickable() {
        // Submit is clickable only when both email and code are valid; a later edit to either
        // field can turn it off again.
        binding.label2.setClickable(emailValid && codeValid);
    }

    private void onCloseClicked(View view) {
        dismissSafely();
    }

    private void onSendCodeClicked(View view) {
        // A click with an invalid email does nothing; a valid one starts a 180-second countdown
        // that ticks every second.
        if (emailValid) {
            sendCodeTimer = new SendCodeTimer(this, 180000L, 1000L);
            sendCodeTimer.start();
        }
    }

    private void onSubmitClicked(View view) {
        submitIfAgreed();
    }

    private void onPrivacyClicked(View view) {
        WebPageFragment.openPrivacy(requireActivity());
    }

    private void onUserAgreementClicked(View view) {
        WebPageFragment.openHelp(requireActivity());
    }

    /**
     * Flips the flag and the checkbox together so they always agree.
     */
    private void onAgreementToggled(View view) {
        if (this.agreed) {
            binding.radio.setChecked(false);
            this.agreed = false;
        } else {
            binding.radio.setChecked(true);
            this.agreed = true;
        }
    }

    private void onAgreementConfirmed(Object o) {
        submitRegistration();
    }

    /**
     * Submits directly when agreed, and otherwise goes through ensureAgreed so the privacy dialog
     * can grant consent first.
     */
    private void submitIfAgreed() {
        if (this.agreed) {
            submitRegistration();
        } else {
            ensureAgreed(this::onAgreementConfirmed);
        }
    }

    public void onEmailValidChanged(boolean isValid) {
        this.emailValid = isValid;
    }

    public void onCodeValidChanged(boolean isValid) {
        this.codeValid = isValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checkbox and link listeners are set here; the form listeners are set in onViewCreated,
        // once the view exists.
        binding = RadioFormBinding.inflate(inflater, container, false);
        bindAgreementCheckbox();
        bindLinkListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no more ticks update the label after the fragment is destroyed.
        if (this.sendCodeTimer != null) this.sendCodeTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindFormListeners();
    }

    // Binding getter for inner classes
    static RadioFormBinding getBinding(RegisterFragment fragment) {
        // Used by SendCodeTimer to reach the form's send-code label.
        return fragment.binding;
    }

    static boolean isEmailValid(RegisterFragment fragment) {
        return fragment.emailValid;
    }

    static boolean isCodeValid(RegisterFragment fragment) {
        return fragment.codeValid;
    }

    // Setters for inner class access
    static void setEmailValid(RegisterFragment fragment, boolean valid) {
        fragment.emailValid = valid;
    }

    static void setCodeValid(RegisterFragment fragment, boolean valid) {
        fragment.codeValid = valid;
    }

    static void setAgreed(RegisterFragment fragment, Boolean agreed) {
        fragment.agreed = agreed;
    }

    static boolean checkEmail(RegisterFragment fragment, String email) {
        return fragment.checkEmail(email);
    }

    static void updateSubmitClickable(RegisterFragment fragment) {
        fragment.updateSubmitClickable();
    }
}
