package access

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Starts an activity for a result at any point of the caller's life: each launch registers its own
 * entry in the activity's result registry and drops it once the result came back.
 */
object ResultLauncher {
    /**
     * Gives every registry key its own number, so two pending launches never replace each other's
     * entry.
     */
    private var nextKey = 0

    fun launch(activity: ComponentActivity, intent: Intent, onResult: (ActivityResult) -> Unit) {
        // Declared before it is assigned so the result callback can unregister its own launcher.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "ResultLauncher#${nextKey++}", ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            onResult(result)
        }
        launcher.launch(intent)
    }
}
