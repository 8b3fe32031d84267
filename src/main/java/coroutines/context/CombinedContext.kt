/*
 * Stores a coroutine context as a left-leaning chain of nodes, where each node holds one element
 * plus everything added before it on its left, and the leftmost end is a single element. Lookup,
 * removal, counting and equality walk this chain from the outermost node leftwards, while fold and
 * toString visit the elements from the leftmost end outwards.
 */
package coroutines.context

import coroutines.context.CoroutineContext.Element
import coroutines.context.CoroutineContext.Key
import java.io.Serializable

internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {

    @Suppress("UNCHECKED_CAST")
    public override operator fun <E: Element> get(key: Key<E>): E? {
        // Walks the chain in a loop instead of recursing, checking each node's element before
        // moving left; the first match wins, and the final plain element answers last.
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return operation(left.fold(initial, operation), element)
    }

    public override fun minusKey(key: Key<*>): CoroutineContext {
        // If this node's element has the key, the whole node collapses to its left side; otherwise
        // removal recurses into the left.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left returns this same instance so callers can spot a no-op by
            // identity, and an emptied left leaves just the element, keeping the empty context out
            // of the chain.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 because a node has its own element plus at least one on the left. Example:
        // [A, B, C] is two nodes, and the loop counts 2, then 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: Element): Boolean {
        return get(element.key) == element
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The chain ends in a single element, which is checked last.
                return contains(next as Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equal when the sizes match and every element of this is found by key in other, so
        // insertion order does not matter.
        return this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            appendElement(acc, element)
        } + "]"
    }
}

/**
 * Leaves out the separator for the first element, when the accumulator is still empty.
 */
private fun appendElement(acc: String, element: CoroutineContext.Element): String {
    if (acc.isEmpty()) {
        return element.toString()
    }
    return "$acc, $element"
}
