/*
 * Dialog that runs a two-step phone flow: one button sends the typed number to
 * AccountManager.query and starts a countdown in LoginViewModel, the other sends number and code
 * to WeChatManager.loginByPhone. Each action runs at once when the view model's visible flag is
 * true; otherwise an ActionDialogFragment is shown, and its callback calls toggleVisible before
 * submitting. The two text fields and the countdown LiveData all feed updateButtons, which
 * recomputes enabled, selected and label state on every change. Views exist only between
 * onCreateView and onDestroyView, and onDestroyView reports onConfirm or onCancel depending on
 * whether loginByPhone succeeded.
 */
package app.binding2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.account.AccountManager
import app.account.WeChatManager
import app.binding.BindingLayout
import app.callback.ResultCallback
import app.common.ViewHelper
import app.common.applyStyle
import app.common.dismissWhenResumed
import app.common.setDialogBarsAppearance
import app.common.showDialogSafely
import app.dialog.ActionDialogFragment
import app.dialog.CallbackDialogFragment
import app.promo.UiUtils
import app.resources.ResourceIds
import app.tools.LoginViewModel
import app.ui.LoadingDialog
import app.ui.ToastUtil

/**
 * [DialogFragment] that contains the mobile verification / binding flow.
 *
 *
 * Dependencies: [LoginViewModel].
 *
 *
 * Key behaviors:
 * - Sends SMS code via [AccountManager.fetchChannelConfig] and exposes a resend countdown via [LoginViewModel].
 * - Performs the binding with the phone number and verify code via [WeChatManager.loginByPhone].
 *
 */
class BindingFragment : CallbackDialogFragment() {
    /**
     * Set in onCreateView and cleared at the end of onDestroyView, so it is null outside the
     * view's lifetime.
     */
    private var binding: BindingLayout? = null
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Set only in the loginByPhone success callback; onDestroyView reads it to choose onConfirm
     * over onCancel.
     */
    private var verified = false

    /**
     * Any access while binding is null, before onCreateView or after onDestroyView, throws
     * IllegalStateException through checkNotNull.
     */
    private val ui:BindingLayout
        get() = checkNotNull(binding)

    /**
     * Passes the text of e as the phone and the text of j as the verify code; the loading dialog
     * stays up until one of the two callbacks hides it.
     */
    private fun submitBinding() {
        LoadingDialog.show(requireActivity())
        val phone: String = ui.e.getText().toString()
        val verifyCode: String = ui.j.getText().toString()
        WeChatManager.getInstance(
        ).loginByPhone(
            requireActivity() as AppCompatActivity,
            phone,
            verifyCode,
            object : ResultCallback<Boolean?> {
                override fun onSuccess(aBoolean: Boolean?) {
                    LoadingDialog.hideLoading()
                    // Set before dismissing, so that onDestroyView, which runs once the dialog is
                    // removed, reports onConfirm.
                    verified = true
                    dismissWhenResumed(this@BindingFragment)
                }

                override fun onError(e: Any) {
                    LoadingDialog.hideLoading()
                    // verified stays false and the dialog stays open, so the user can submit
                    // again.
                    ToastUtil.showErrorOrRes(e)
                }
            })
    }

    private fun bindClickListeners() {
        ui.b.setOnClickListener { this.onBackClick(it) }
        ui.d.setOnClickListener { this.onSendCodeClick(it) }
        ui.c.setOnClickListener { this.onVerifyClick(it) }
        ui.g.setOnClickListener { this.onDoneClick(it) }
    }

    private fun onBackClick(v: View?) {
        dismissWhenResumed(this)
    }

    private fun onSendCodeClick(v: View?) {
        // Returns early when isRapidClick reports true, so a quick repeat tap starts no second
        // request.
        if (ViewHelper.INSTANCE.isRapidClick("")) return
        // Only an exact true skips the confirmation; false or null shows ActionDialogFragment,
        // whose callback flips the flag before submitting.
        if (viewModel.visible.getValue() == true) {
            submitBinding()
            return
        }
        showDialogSafely(
            ActionDialogFragment.Companion.newInstance().withCallback {
                viewModel.toggleVisible()
                submitBinding()
            }, childFragmentManager
        )
    }

    private fun onVerifyClick(v: View?) {
        if (ViewHelper.INSTANCE.isRapidClick("")) return
        // Same gate as onSendCodeClick, but the action here is submitPhone.
        if (viewModel.visible.getValue() == true) {
            submitPhone()
            return
        }
        showDialogSafely(
            ActionDialogFragment.Companion.newInstance().withCallback {
                viewModel.toggleVisible()
                submitPhone()
            }, childFragmentManager
        )
    }

    /**
     * Only flips the flag; the visible observer mirrors the new value into g's selected state.
     */
    private fun onDoneClick(v: View?) {
        viewModel.toggleVisible()
    }

    private fun observeViewModel() {
        // The !! assumes visible never emits null.
        viewModel.visible.observe(getViewLifecycleOwner(), Observer { visible: Boolean? ->
            this.updateSelectedIcon(visible!!)
        })
        // Each countdown value re-runs updateButtons with the current lengths of both fields.
        viewModel.countdown.observe(getViewLifecycleOwner(),
            Observer { countdown: Int? ->
                updateButtons(
                    ui.e.length(),
                    ui.j.length(),
                    countdown
                )
            }
        )

        // Each edit passes the new length of the edited field together with the other field's
        // length and the stored countdown.
        ui.e.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                updateButtons(charSequence.length, ui.j.length(), viewModel.countdown.getValue())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        ui.j.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                updateButtons(ui.e.length(), charSequence.length, viewModel.countdown.getValue())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun updateSelectedIcon(visible: Boolean) {
        ui.g.setSelected(visible)
    }

    /**
     * Example: n1=11, n2=4, countdown=30 enables and selects d, disables c and labels it "30s";
     * with countdown 0 or null and n1=10, both d and c are disabled.
     */
    private fun updateButtons(n1: Int, n2: Int, countdown: Int?) {
        ui.d.setEnabled(n1 == 11 && n2 != 0)
        ui.d.setSelected(n1 == 11 && n2 != 0)
        if (countdown != null && countdown > 0) {
            ui.c.setEnabled(false)
            ui.c.setSelected(false)
            ui.c.setText(countdown.toString() + "s")
        } else {
            ui.c.setEnabled(n1 == 11)
            ui.c.setSelected(n1 == 11)
            // Once the countdown reaches 0 or is null, the label goes back to the resource text
            // and c depends only on the length of the first field.
            ui.c.setText(ResourceIds.k)
        }
    }

    private fun setupView() {
        setDialogBarsAppearance(false, true)
        val arguments = getArguments()
        // The labels on i and d change only when newInstance was called with isBinding=true;
        // missing arguments keep the layout's defaults.
        if (arguments != null && arguments.getBoolean(KEY_IS_BINDING, false)) {
            ui.i.setText(ResourceIds.A0)
            ui.d.setText(ResourceIds.c)
        }
        // Events from the agreement text go to refreshOnEvent, which ignores the event and only
        // toggles visible.
        UiUtils.setAgreementText(
            requireActivity(), ui.f,
            { event: Any? -> this.refreshOnEvent(event) }
        )
        // Sets the starting button state before any edit or countdown value arrives.
        updateButtons(ui.e.length(), ui.j.length(), viewModel.countdown.getValue())
    }

    private fun refreshOnEvent(event: Any?) {
        viewModel.toggleVisible()
    }

    private fun submitPhone() {
        LoadingDialog.show(requireActivity())
        val phone: String = ui.e.getText().toString()
        AccountManager.getInstance()
            .query(phone, object : ResultCallback<String?> {
                override fun onSuccess(channelConfig: String?) {
                    LoadingDialog.hideLoading()
                    ToastUtil.showShortRes(ResourceIds.a2)
                    // The countdown this starts drives c's label through the countdown observer.
                    viewModel.startCountDown()
                }

                override fun onError(e: Any) {
                    LoadingDialog.hideLoading()
                    ToastUtil.showErrorOrRes(e)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the returned root is attached by the fragment framework.
        binding = BindingLayout.inflate(inflater, container, false)
        return ui.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a successful loginByPhone sets verified; any other way out reports onCancel.
        if (verified) {
            callback?.onConfirm()
        } else {
            callback?.onCancel()
        }
        // Cleared after the callback runs, so any later ui access throws instead of using the
        // destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, so ui is valid for all three setup steps.
        setupView()
        bindClickListeners()
        observeViewModel()
    }

    companion object {
        private const val KEY_IS_BINDING = "isBinding"

        @JvmStatic
        fun newInstance(
            isBinding:Boolean = false
        ): BindingFragment {
            val fragment = BindingFragment()
            val args = Bundle()
            // Stored in the arguments Bundle, which the framework keeps when it recreates the
            // fragment, unlike a constructor parameter.
            args.putBoolean(KEY_IS_BINDING, isBinding)
            fragment.setArguments(args)
            applyStyle(fragment)
            return fragment
        }
    }
}
