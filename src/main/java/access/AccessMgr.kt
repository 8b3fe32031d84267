/*
 * Gates feature entry behind login, usage limits, a VIP purchase page and runtime permissions, and
 * shows the needed dialogs through factories injected with setPopupFactories. The public entry
 * points launch in the activity's lifecycleScope and call suspend functions. Those functions turn
 * each dialog's confirm or cancel callback into a Boolean by resuming a continuation, so each gate
 * reads as one call that returns true or false. checkEligibility runs canUse, then
 * requestPermissions, then the caller's action. A successful purchase can chain into a one-time
 * prompt to bind a phone or WeChat.
 */
package access

import android.app.Activity
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.account.DebugCommands
import app.account.EventReporter
import app.account.WeChatManager
import app.sdk.AppContext
import app.sdk.AppLog
import app.common.AppPrefs
import app.util.AuthUtils
import app.common.StoragePermissions
import app.common.showDialogSafely
import app.dialog.CallbackDialogFragment
import app.dialog.ConfirmDialogFragment
import app.editor.EditorConfig
import app.analytics.ErrorReporter
import app.listener.CallbackRegistry
import app.callback.ActionCallback
import app.callback.BoolCallback
import app.permission.PermissionBuilder
import app.permission.PermissionCallback
import access.PermissionResultCallback
import app.callback.ResultCallback
import app.resources.ResourceIds
import app.ui.ToastUtil
import config.RequestCodes
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

object AccessMgr {

    /**
     * Null until setPopupFactories is called. toLogin passes false when it calls the factory and
     * bindPhoneOrWx passes true; with no factory set, toLogin and toVip resolve to false.
     */
    private var loginPopupFactory: ((Boolean) -> DialogFragment)? = null
    private var vipPopupFactory: (() -> DialogFragment)? = null

    private var bindPhoneFactory: ((Boolean) -> DialogFragment)? = null

    @JvmStatic
    fun getLoginPopupFactory() = loginPopupFactory
    @JvmStatic
    fun getVipPopupFactory() = vipPopupFactory

    /**
     * Replaces all three factories at once, so passing null for one disables that dialog.
     */
    @JvmStatic
    fun setPopupFactories(
        loginFactory: ((Boolean) -> DialogFragment)?,
        vipFactory: (() -> DialogFragment)?,
        bindFactory: ((Boolean) -> DialogFragment)?
    ) {
        loginPopupFactory = loginFactory
        vipPopupFactory = vipFactory
        bindPhoneFactory = bindFactory
    }

    /**
     * Returns without doing anything when the fragment has no activity attached.
     */
    @JvmStatic
    fun checkEligibilityFromFragment(
        fragment: Fragment,
        funcFlow: EditorConfig,
        invoke: () -> Unit,
        onError: ((Throwable?) -> Unit)? = null,
        s: String? = null
    ) {
        val act = fragment.activity ?: return
        checkEligibility(act, funcFlow, invoke, onError, s)
    }

    /**
     * invoke runs only when canUse returns true and every permission in funcFlow is granted. The
     * permission prompt is never shown if canUse refuses.
     */
    @JvmStatic
    fun checkEligibility(
        activity: FragmentActivity,
        funcFlow: EditorConfig,
        invoke: () -> Unit,
        onError: ((Throwable?) -> Unit)?,
        s: String?
    ) {
        val job = activity.lifecycleScope.launch {
            val allowed = canUse(activity.supportFragmentManager, funcFlow, s)
            if (!allowed) return@launch
            val granted = this@AccessMgr.requestPermissions(activity, funcFlow)
            if (granted) {
                invoke()
            }
        }
        // invokeOnCompletion fires on every completion of the job: with a null cause after a
        // normal finish, or with the exception after a failure or cancellation. onError therefore
        // also runs after success.
        onError?.also { cb ->
            job.invokeOnCompletion(cb)
        }
    }

    @JvmStatic
    fun requireLoginFromFragment(fragment: Fragment, invoke: () -> Unit) {
        val activity = fragment.activity ?: return
        requireLogin(activity, invoke)
    }

    @JvmStatic
    fun requireLogin(activity: FragmentActivity, invoke: () -> Unit) {
        activity.lifecycleScope.launch {
            val ok = toLogin(activity.supportFragmentManager, true)
            if (ok) {
                invoke()
            }
        }
    }

    @JvmStatic
    fun requireLoginWithCallback(activity: FragmentActivity, z: Boolean, invoke: () -> Unit) {
        activity.lifecycleScope.launch {
            val ok = toLogin(activity.supportFragmentManager, true, z)
            if (ok) {
                invoke()
            }
        }
    }

    @JvmStatic
    fun requestVipFromFragment(fragment: Fragment, z: Boolean) {
        val activity = fragment.activity ?: return
        requestVip(activity, z)
    }

    @JvmStatic
    fun requestVip(activity: FragmentActivity, z: Boolean) {
        activity.lifecycleScope.launch {
            val fm = activity.supportFragmentManager
            if (toLogin(fm, true)) {
                toVip(fm, z)
            }
        }
    }

    /**
     * Preference key that marks the bind prompt as already shown; once it is true, bindPhoneOrWx
     * returns early.
     */
    private val bindPromptFlag = "tip_binding_phone"

    private var isShowBindPhone = false

    /**
     * Runs after a successful purchase in toVip. After the guards it asks for confirmation, then
     * shows the bind dialog and suspends until that dialog's callback fires; the dialog's result
     * is not used.
     */
    suspend fun bindPhoneOrWx(
        fm: FragmentManager
    ) {
        if (AuthUtils.isBlocked()) return
        if (isShowBindPhone) return
        if (bindPhoneFactory == null) return
        val user = AccountManager.getInstance().getUserInfo() ?: return
        if (user.isPhoneBound()) return
        val b = AppPrefs.INSTANCE.getBoolean2(bindPromptFlag, false)
        if (b) {
            return
        }
        if (!(!user.isWxBound() || !user.isPhoneBound())) return
        val content = if (!user.isPhoneBound()) "为了您的文档数据安全和方便在不同设备直接登陆APP，建议您绑定手机" else "为了您的文档数据安全和方便在不同设备直接登陆APP，建议您绑定微信"
        // The flag is written before the confirmation is shown, so declining also stops any later
        // prompt.
        AppPrefs.INSTANCE.putValue(bindPromptFlag, true)
        val confirm = AppContext.application.getString(ResourceIds.bindConfirm)
        // The dialog's await is written in continuation-passing form; mask 0x60 keeps onlyOk and
        // hideTitle at their defaults.
        val r = suspendCoroutineUninterceptedOrReturn<Boolean> { cont ->
            ConfirmDialogFragment.ConfirmDialogCompanion.showAndAwaitDefault(
                ConfirmDialogFragment.Companion, fm, content, null, confirm, false, false, false, cont, 0x60, null)
        }
        // r is false when the user declines the confirmation, and nothing further is shown.
        if (!r) return
        val dialog: DialogFragment?
        if (!user.isPhoneBound()) {
            dialog = bindPhoneFactory?.invoke(true)
        } else {
            dialog = loginPopupFactory?.invoke(true)
        }
        suspendCancellableCoroutine<Boolean> { cont ->
            if (dialog is CallbackDialogFragment) {
                (dialog as CallbackDialogFragment).withCallback(BindPhoneCallback(cont)).showDialogSafely(fm)
            } else if (dialog is CallbackRegistry) {
                (dialog as CallbackRegistry).registerCallback(BindWxCallback(cont))
                dialog.showDialogSafely(fm)
            }
        }
    }
    /**
     * Resumes the bind suspension with true on confirm and false on cancel. Only one of the two
     * may fire, and only once, since a continuation cannot be resumed twice.
     */
    class BindPhoneCallback(private val cont: Continuation<Boolean>) : ActionCallback {
        override fun onConfirm() {
            cont.resume(true)
        }

        override fun onCancel() {
            cont.resume(false)
        }
    }
    class BindWxCallback(private val cont: Continuation<Boolean>) : ActionCallback {
        override fun onConfirm() {
            cont.resume(true)
        }

        override fun onCancel() {
            cont.resume(false)
        }
    }

    /**
     * Checks run in order: login, event report, state refresh, usage limit, VIP. The first gate
     * that fails returns false.
     */
    suspend fun canUse(
        fm: FragmentManager,
        funcFlow: EditorConfig,
        s: String? = null,
        limitCount: Int = 0,
        decrement: Boolean = true,
    ): Boolean {
        if (funcFlow.needsLogin()) {
            // This local s shadows the parameter only inside this block; the report below uses the
            // caller's s.
            val s = toLogin(fm, true)
            if (!s) return false
        }
        if (funcFlow.shouldReport()) {
            // For example, funcName "X" with s "Y" logs "X-Y"; a null or empty s logs just "X".
            val c = if (!s.isNullOrEmpty()) "${funcFlow.funcName()}-${s}" else funcFlow.funcName()
            ErrorReporter.logEvent(c)
        }
        if (funcFlow.shouldRefreshState()) {
            DebugCommands.getInstance().refreshState()
        }
        if (funcFlow.isUseLimited()) {
            // f tells whether slot limitCount still has uses left; limitCount is appended to
            // countKey to select the stored counter.
            val f: Boolean = AppPrefs.INSTANCE.hasUsesLeft(funcFlow, limitCount)
            // b is true only when the stored count for slot limitCount still equals maxUses, meaning no use
            // has been spent yet. When uses remain and none have been spent, the purchase page is
            // skipped. In every other case toVip(fm, false) is asked, and it returns true at once
            // for a VIP user.
            val b: Boolean = !funcFlow.isOverLimit() && AppPrefs.INSTANCE.getInt2(funcFlow.countKey() + limitCount, -1) == funcFlow.maxUses()
            // a completed purchase skips the remaining-uses handling
            val z = if (f && b) false else toVip(fm, false, funcFlow.funcName())
            // With maxUses 3 and a stored 2, a non-VIP user who closes the purchase page gets z
            // false. f is true, so one use is consumed. With a stored 3 and no over-limit, the
            // page is skipped and a use is still consumed.
            if (!z) {
                // No uses left and no purchase. The toast text is limitMessage if it is non-empty,
                // otherwise the message for maxUses -1 or the exhausted message.
                if (!f) {
                    val s = funcFlow.limitMessage()
                    if (!s.isNullOrEmpty()) {
                        ToastUtil.showShortText(s)
                    } else {
                        if (funcFlow.maxUses() == -1) {
                            ToastUtil.showShortRes(ResourceIds.usesUnavailable)
                        } else {
                            ToastUtil.showShortRes(ResourceIds.usesExhausted)
                        }
                    }
                    return false
                }
                if (funcFlow.consumesUse() && decrement) {
                    AppPrefs.INSTANCE.decrementUses(funcFlow, limitCount)
                }
            }
        }
        // Passes true to toVip so the purchase page is always shown here, which only non-VIP users
        // reach.
        if (funcFlow.needsVip() && !AccountManager.getInstance().isVip()) {
            val purchased = toVip(fm, true, funcFlow.funcName())
            if (!purchased) return false
        }
        return true
    }
    /**
     * Suspends until ensureLoggedIn reports back through VipStateCallback.
     */
    suspend fun awaitLoginStatus(z: Boolean): Boolean {
        return suspendCancellableCoroutine { cont ->
            AccountManager.getInstance().ensureLoggedIn(VipStateCallback(z,cont))
        }
    }
    class VipStateCallback(private val checkOnly: Boolean, private val cont: Continuation<Boolean>) : BoolCallback<Boolean> {

        override fun onResult(value: Boolean) {
            this.handleResult(value)
        }
        /**
         * With checkOnly set, the callback value is ignored and the result is WeChatManager's
         * isLoggedOut; otherwise the value is passed through.
         */
        fun handleResult(b: Boolean) {
            if (checkOnly) {
                val z = WeChatManager.getInstance().isLoggedOut()
                cont.resume(z)
                return
            }
            val isLogin2 = b
            cont.resume(isLogin2)
        }
    }
    /**
     * Despite the name, the result is the VIP state. Debuggable builds skip the reload and return
     * false; otherwise user info is reloaded and isVip is read afterwards.
     */
    suspend fun checkLoggedIn(): Boolean {
        val alreadyLoggedIn = AccountManager.getInstance().isVip()
        if (alreadyLoggedIn) return true
        if (AppLog.isDebuggable()) return false
        return suspendCancellableCoroutine { cont ->
            AccountManager.getInstance().loadUserInfo(LoginStateCallback(cont))
        }
    }
    /**
     * A load error resolves to false. On success the flag passed in is ignored and isVip is read
     * again.
     */
    class LoginStateCallback(private val cont: Continuation<Boolean>) : ResultCallback<Boolean> {

        override fun onError(e: Any?) {
            cont.resume(false)
        }

        override fun onSuccess(b: Boolean) {
            val result = AccountManager.getInstance().isVip()
            cont.resume(result)
        }
    }

    /**
     * Converts the feature's permission list to an array for the builder.
     */
    suspend fun requestPermissions(
        context: Context,
        funcFlow: EditorConfig
    ): Boolean {
        val c = funcFlow.permissions()
        val ss = c.toTypedArray()
        return requestPermissionArray(context, ss)
    }

    suspend fun requestPermissionArray(
        context: Context,
        ss: Array<String>
    ): Boolean {
        // An empty array is treated as granted without showing any prompt.
        if (ss.isEmpty()) return true
        // This comma-joined list is embedded in each permission event report.
        val throughPer = ss.joinToString(", ")
        return suspendCancellableCoroutine { cont ->
            PermissionBuilder.with(context)
                .request(ss)
                .unchecked()
                .rationale(StoragePermissions.StoragePermissionCallback())
                .onRequest(PermissionRequestCallback(throughPer))
                .onResult(PermissionResultHandler(throughPer, cont))
        }
    }
    class PermissionRequestCallback(
        private val s: String
    ) : PermissionCallback {
        /**
         * Rationale display is left to the StoragePermissionCallback passed to rationale(), so
         * nothing is done here.
         */
        override fun onRationale(act: Activity, per: List<String>) {
        }

        override fun onRequest(act: Activity, per: List<String>) {
            EventReporter.reportWithCode100(RequestCodes.permission, "请求授权:{${s}}")
        }

    }
    class PermissionResultHandler(
        private val s: String,
        private val cont: Continuation<Boolean>
    ) : PermissionResultCallback {
        /**
         * Reports whether the permissions were allowed or denied, then resumes with the granted
         * flag.
         */
        override fun onResult(permissions: List<String>, z: Boolean) {
            var str = if (z) "允许" else "拒绝"
            EventReporter.reportWithCode200Flag(RequestCodes.permission, z,"${str}授权:{${s}}}")
            cont.resume(z)
        }

        /**
         * A permanent denial resumes with false after the super call and the report.
         */
        override fun onPermanentDenied(permissions: List<String>, z: Boolean) {
            super.onPermanentDenied(permissions, z)
            EventReporter.reportCode200(RequestCodes.permission, "永久拒绝:{${s}}")
            cont.resume(false)
        }
    }
    /**
     * Returns true at once when awaitLoginStatus does. Otherwise it shows the login dialog from
     * loginPopupFactory and waits for its callback. e decides whether cancelling shows a toast.
     */
    suspend fun toLogin(
        fm: FragmentManager,
        e: Boolean = true,
        z: Boolean = false,
    ): Boolean {
        val has = awaitLoginStatus(z)
        if (has) {
            return true
        }
        val l = loginPopupFactory
        val dialog = l?.invoke(false)
        return suspendCancellableCoroutine { cont ->
            when (dialog) {
                is CallbackDialogFragment -> {
                    (dialog as CallbackDialogFragment).withCallback(LoginDialogCallback(cont,e)).showDialogSafely(fm)
                }
                is CallbackRegistry -> {
                    (dialog as CallbackRegistry).registerCallback(LoginDialogCloseCallback(cont,e))
                    dialog.showDialogSafely(fm)
                }
                // Without a factory there is nothing to wait for, so the result is false.
                null -> cont.resume(false)
                else -> {
                    dialog.showDialogSafely(fm)
                    cont.resume(false)
                }
            }
        }
    }
    /**
     * A VIP user gets true at once unless z forces the page. Otherwise the page is reported with s
     * as its source, then shown and awaited. A refused or closed page falls back to checkLoggedIn,
     * which is true only if the user is VIP after a reload. A true result leads to the bind
     * prompt.
     */
    suspend fun toVip(
        fm: FragmentManager,
        z: Boolean = false,
        s: String = "",
    ): Boolean {
        if (AccountManager.getInstance().isVip()) {
            if (!z) {
                return true
            }
        }
        EventReporter.reportWithCode100(RequestCodes.purchasePage, "${s} ->内购页")
        val l = vipPopupFactory
        val dialog = l?.invoke()

        // This var shadows the parameter z from here on and holds the purchase outcome.
        var z = suspendCancellableCoroutine<Boolean> { cont ->
            when (dialog) {
                is CallbackDialogFragment -> {
                    (dialog as CallbackDialogFragment).withCallback(VipDialogCallback(cont)).showDialogSafely(fm)
                }
                is CallbackRegistry -> {
                    (dialog as CallbackRegistry).registerCallback(VipDialogCloseCallback(cont))
                    dialog.showDialogSafely(fm)
                }
                null -> cont.resume(false)
                else -> {
                    dialog.showDialogSafely(fm)
                    cont.resume(false)
                }
            }
        }
        if (!z) {
            val loggedIn = checkLoggedIn()
            z = loggedIn
        }
        if (z) {
            bindPhoneOrWx(fm)
        }
        return z
    }

    /**
     * Used for CallbackDialogFragment login dialogs. It shows the cancelled toast only when toast
     * is true, then resumes with false.
     */
    class LoginDialogCallback(
        private val cont: Continuation<Boolean>,
        private val toast: Boolean
    ) : ActionCallback {
        override fun onConfirm() {
            cont.resume(true)
        }

        override fun onCancel() {
            if (toast) {
                ToastUtil.showShortRes(ResourceIds.loginCancelled)
            }
            cont.resume(false)
        }
    }
    /**
     * Same behaviour as LoginDialogCallback, registered on CallbackRegistry dialogs instead.
     */
    class LoginDialogCloseCallback(
        private val cont: Continuation<Boolean>,
        private val toast: Boolean
    ) : ActionCallback {
        override fun onConfirm() {
            cont.resume(true)
        }

        override fun onCancel() {
            if (toast) {
                ToastUtil.showShortRes(ResourceIds.loginCancelled)
            }
            cont.resume(false)
        }
    }

    /**
     * Resumes the purchase suspension in toVip: true on confirm, false on cancel.
     */
    class VipDialogCallback(private val cont: Continuation<Boolean>) : ActionCallback {
        override fun onConfirm() {
            cont.resume(true)
        }
        override fun onCancel() {
            cont.resume(false)
        }
    }
    /**
     * Same as VipDialogCallback, registered through CallbackRegistry.
     */
    class VipDialogCloseCallback(private val cont: Continuation<Boolean>) : ActionCallback {
        override fun onConfirm() {
            cont.resume(true)
        }

        override fun onCancel() {
            cont.resume(false)
        }
    }
}
