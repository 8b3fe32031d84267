/*
 * Reports whether the app holds one runtime permission by comparing ContextCompat's check with
 * PERMISSION_GRANTED, so any other answer gives false.
 */
package check

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether a runtime permission is granted. */
object GrantChecker {
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
