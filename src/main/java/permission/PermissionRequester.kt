/*
 * Returns at once when every permission is held; otherwise registers a one-off launcher on the
 * activity's result registry, launches the request and resumes the coroutine with the user's
 * answer.
 */
package permission

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import check.GrantChecker
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Asks for runtime permissions and suspends until the user answers; true when all are granted. */
object PermissionRequester {
    /**
     * Makes each registry key unique, so overlapping requests never share a launcher.
     */
    private val seq = AtomicInteger()

    suspend fun request(context: Context, permissions: Array<String>): Boolean {
        if (permissions.all { GrantChecker.isGranted(context, it) }) return true
        // A context that is not a ComponentActivity cannot show the request, so the answer is
        // false.
        val activity = context as? ComponentActivity ?: return false
        return suspendCoroutine { cont ->
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "permission_request_" + seq.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                // An empty result counts as denied; the launcher unregisters itself first because
                // it was registered without a lifecycle owner.
                cont.resume(result.isNotEmpty() && result.values.all { it })
            }
            launcher.launch(permissions)
        }
    }
}
