/*
 * Provides an unchecked natural-order comparator and a null-tolerant comparison where identical
 * references are equal and null sorts before any value.
 */
package comparison

internal object ComparisonUtils {

    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
        return NaturalOrderComparator as Comparator<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
        if (a === b) {
            return 0
        }

        if (a == null) {
            return -1
        }

        if (b == null) {
            return 1
        }

        return (a as Comparable<Any>).compareTo(b)
    }
}
