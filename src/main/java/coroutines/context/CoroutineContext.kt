/*
 * Defines an immutable keyed set of elements where a single element is itself a context, and plus
 * merges contexts by folding the right one into the left. Merging replaces any element with the
 * same key and keeps the ContinuationInterceptor in the outermost node, so get finds it on the
 * first step.
 */
package coroutines.context

public interface CoroutineContext {
    public operator fun <E: Element> get(key: Key<E>): E?

    public interface Key<E: Element>

    public interface Element: CoroutineContext {
        public val key: Key<*>

        @Suppress("UNCHECKED_CAST")
        public override operator fun <E : Element> get(key: Key<E>): E? =
            if (this.key == key) this as E else null

        public override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        public override fun minusKey(key: Key<*>): CoroutineContext =
            if (this.key == key) EmptyCoroutineContext else this
    }

    public fun <R> fold(initial: R, operation: (R, Element) -> R): R

    public fun minusKey(key: Key<*>): CoroutineContext

    public operator fun plus(context: CoroutineContext): CoroutineContext {
        // Adding the empty context returns this unchanged without folding.
        return if (context === EmptyCoroutineContext) this else
            context.fold(this) { acc, element ->
                combineElement(acc, element)
            }
    }

    private fun combineElement(acc: CoroutineContext, element: Element): CoroutineContext {
        // Drops any existing element with the same key, so the new one replaces it.
        val left = acc.minusKey(element.key)
        if (left === EmptyCoroutineContext) {
            return element
        }
        // Without an interceptor, the new element is simply wrapped onto the left.
        val interceptor = left[ContinuationInterceptor] ?: return CombinedContext(left, element)
        val newLeft = left.minusKey(ContinuationInterceptor)
        if (newLeft === EmptyCoroutineContext) {
            return CombinedContext(element, interceptor)
        } else {
            return CombinedContext(newLeft, element).let { CombinedContext(it, interceptor) }
        }
    }
}
