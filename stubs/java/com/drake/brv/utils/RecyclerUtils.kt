// Stand-in for BRV (com.drake.brv, not served): the RecyclerView extensions this app calls, over
// the project's own app.binding3.RecyclerUtils.
package com.drake.brv.utils

import androidx.recyclerview.widget.RecyclerView
import app.binding3.RecyclerUtils
import com.drake.brv.BindingAdapter

val RecyclerView.bindingAdapter: BindingAdapter
    get() = RecyclerUtils.bindingAdapter(this)

var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

fun RecyclerView.linear(
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    scrollEnabled: Boolean = true,
    stackFromEnd: Boolean = false
): RecyclerView = RecyclerUtils.setLinear(this, orientation, reverseLayout, scrollEnabled, stackFromEnd)

fun RecyclerView.grid(
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false,
    scrollEnabled: Boolean = true
): RecyclerView = RecyclerUtils.setGrid(this, spanCount, orientation, reverseLayout, scrollEnabled)

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter =
    RecyclerUtils.setup(this) { adapter, rv ->
        adapter.block(rv)
        Unit
    }
