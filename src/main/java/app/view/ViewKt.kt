package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

// Yields this view first, then the views of its group.
val View.allViews: Sequence<View>
    get() = sequence {
        yield(this@allViews)
        val vg = this@allViews as? ViewGroup
        if (vg != null) {
            // Only direct children are yielded, not their descendants.
            yieldAll(vg.children)
        }
    }
