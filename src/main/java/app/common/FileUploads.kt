/*
 * Turns FileCacheManager's callback-based upload into a suspending call: the coroutine waits until
 * the callback answers, then resumes with the URL or throws.
 */
package app.common

import android.net.Uri
import app.account.FileCacheManager
import app.callback.ErrorCallback
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** Uploads the file to the server's temporary storage and returns its URL. */
suspend fun FileHelper.uploadTempFile(uri: Uri): String = suspendCoroutine { cont ->
    FileCacheManager.getInstance().uploadUri(uri, object : ErrorCallback {
        override fun onSuccess(url: String) {
            cont.resume(url)
        }

        // A null error still becomes an IOException with the message "upload failed", so callers
        // only need to catch IOException.
        override fun onError(error: Any?) {
            cont.resumeWithException(IOException(error?.toString() ?: "upload failed"))
        }
    })
}
