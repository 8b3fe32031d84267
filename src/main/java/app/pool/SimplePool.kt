/*
 * A fixed-capacity object pool that hands instances back last in, first out, from an array stack
 * whose top sits at size minus one.
 */
package app.pool

import androidx.core.util.Pools.Pool

class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
    private val items: Array<Any?>
    private var size = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxPoolSize)
    }

    private fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            if (this.items[i] === instance) {
                return true
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = this.items[lastPooledIndex] as T
            this.items[lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

    override fun release(instance: T): Boolean {
        // The check compares by identity with a linear scan, and releasing an instance that is
        // already pooled throws IllegalStateException.
        check(!this.contains(instance)) { "Already in the pool!" }
        // With capacity 2, after releasing a and b, a third release returns false and acquire
        // yields b.
        return if (size < this.items.size) {
            items[size] = instance
            size++
            true
        } else false
    }
}
