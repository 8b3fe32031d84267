/*
 * Collects the flow with observer only while the owner is at least STARTED, cancelling collection
 * when it stops and starting a fresh collection on each restart.
 */
package app.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

fun <T> SharedFlow<T>.observe(lifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect(observer)
        }
    }
}
