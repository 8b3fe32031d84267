package app.util

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.account.AccountManager
import app.sdk.AppContext
import app.sdk.AppLog

/**
 * Account and device checks read by the login, share and chat code: the channel tags sent with
 * the cloud config request, the device id, and the account's state.
 */
object AuthUtils {
    /** The sub-channel tag of the build (meta-data WB_CHANNEL); empty when absent. */
    @JvmStatic
    fun getWbChannel(): String =
        AppLog.readMetaData(AppContext.context, "WB_CHANNEL")?.takeUnless { it == "null" } ?: ""

    /** True for a build marked ZYT in its meta-data. */
    @JvmStatic
    fun isZyt(): Boolean = "1" == AppLog.readMetaData(AppContext.context, "ZYT")

    /** Accounts of a ZYT build whose VIP may be restored by customer service. */
    @JvmStatic
    val isAuthorized: Boolean
        get() = isZyt()

    /**
     * ANDROID_ID, or "" when the resolver gives null, so callers never get null.
     */
    @JvmStatic
    fun getHardwareId(): String =
        Settings.Secure.getString(AppContext.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun isLoggedIn(): Boolean = AccountManager.getInstance().isLoggedIn()

    /** True when the cloud config marks this install as blocked ("block" = 1). */
    @JvmStatic
    fun isBlocked(): Boolean = "1" == AccountManager.getInstance().sdkSettings?.get("block")

    /** Starts the app anew from its launcher activity and closes the given one. */
    @JvmStatic
    fun restartApp(activity: Activity) {
        // With no launch intent the method does nothing and the activity stays open.
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        // CLEAR_TASK with NEW_TASK drops every activity of the task, so the launcher activity
        // starts as its only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }

    /** Declining the consent leaves the app. */
    @JvmStatic
    fun handleAuth(activity: Activity) {
        // Closes this activity and those below it in the task that share its affinity.
        activity.finishAffinity()
    }
}
