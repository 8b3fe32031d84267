/*
 * Adapts a Glide bitmap load to a suspended coroutine by resuming the given continuation with the
 * loaded bitmap, or with null when the load fails.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BitmapTarget(private val cont: Continuation<Bitmap?>) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?,
    ) {
        cont.resume(resource)
    }

    /**
     * Clearing a load does not resume the continuation.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit
    override fun onLoadFailed(errorDrawable: Drawable?) {
        cont.resume(null)
    }
}
