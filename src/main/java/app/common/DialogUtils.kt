/*
 * Turns a confirm dialog into a suspending call and uses it for a one-time tip.
 * showConfirmAndAwait builds a ConfirmDialogFragment, connects its result callback to the
 * suspended coroutine and shows it through DialogUtils2.showSafely. zytSyncVipTip launches that
 * call on the activity's lifecycle scope and opens the customer chat only after the user confirms.
 */
package app.common

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.dialog.ConfirmDialogFragment
import app.resources.ResourceIds
import app.resources.ResourceStrings
import app.util.AuthUtils
import app.callback.ActionCallback
import com.welbelio.brivivo.ui.activity.ChatActivity
import app.account.AccountManager
import kotlinx.coroutines.launch
import res.VipTipResources
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DialogUtils {
    
    /**
     * Suspends until the listener resumes it: true on confirm, and on cancel either false or a
     * thrown CancellationException when throwOnCancel is set. If neither callback fires, the
     * caller stays suspended.
     */
    suspend fun showConfirmAndAwait(
        fragmentManager: FragmentManager,
        tip: String,
        title: String = ResourceStrings.formatString(ResourceIds.dialog_title),
        ok: String = ResourceStrings.formatString(ResourceIds.confirm),
        throwOnCancel: Boolean = true,
        onlyOk: Boolean = false,
    ): Boolean = suspendCoroutine {
        var cont = it
        val dialog =
            ConfirmDialogFragment.ConfirmDialogCompanion.createDefault(
                ConfirmDialogFragment.Companion, title, tip, null, ok, false, false, 0x34, null
            )
                .setResultListener(
                    object : ActionCallback {
                        override fun onConfirm() {
                            cont.resume(true)
                        }

                        override fun onCancel() {
                            if (throwOnCancel) {
                                // Inside a launch, this exception ends the coroutine quietly
                                // instead of failing it, so any code after the await is skipped.
                                cont.resumeWithException(CancellationException())
                            } else {
                                cont.resume(false)
                            }
                        }
                    }
                )
        DialogUtils2.showSafely(
            dialog,
            fragmentManager
        )
    }

    @JvmStatic
    fun zytSyncVipTip(activity: FragmentActivity) {
        if (AccountManager.getInstance().isLoggedIn && AuthUtils.isAuthorized && !AppPrefs.INSTANCE.contains2("zytRestoreVipTip")) {
            activity.lifecycleScope.launch {
                // The key is written before the dialog shows, so the check above blocks a repeat
                // even if the dialog is cancelled or never finishes.
                AppPrefs.INSTANCE.putValue("zytRestoreVipTip", true)
                showConfirmAndAwait(
                    activity.supportFragmentManager,
                    activity.getString(VipTipResources.tip),
                    ok = activity.getString(VipTipResources.ok),
                )
                // Reached only on confirm, because a cancel throws out of the await above.
                ChatActivity.openCustomerChat(activity)
            }
        }
    }
}
