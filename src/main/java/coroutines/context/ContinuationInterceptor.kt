/*
 * Declares the context element that wraps continuations under its companion Key, and overrides
 * lookup and removal so that keys derived from AbstractCoroutineContextKey also find or remove it.
 */
package coroutines.context

public interface ContinuationInterceptor: CoroutineContext.Element {

    companion object Key: CoroutineContext.Key<ContinuationInterceptor>

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    @Suppress("UNCHECKED_CAST")
    public override operator fun <E: CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return when (key) {
            is AbstractCoroutineContextKey<*, *> -> {
                // A derived key matches only when isSubKey accepts this element's key and tryCast
                // returns this element.
                if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
            }

            Key -> {
                this as? E
            }

            else -> { null }
        }
    }

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return when (key) {
            is AbstractCoroutineContextKey<*, *> -> {
                return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
            }

            Key -> {
                return EmptyCoroutineContext
            }

            else -> { this }
        }
    }
}
