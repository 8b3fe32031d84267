// Stand-in for BRV (com.drake.brv, not served): the members this app calls.
package com.drake.brv.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter

/** Drag to reorder the adapter's models; swipe removes a row. Subclasses narrow the flags. */
open class DefaultItemTouchCallback : ItemTouchHelper.Callback() {
    /**
     * Every row may be dragged in all four directions and none swiped, whatever its model; BRV
     * takes the directions from models that implement its ItemDrag and ItemSwipe interfaces.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = recyclerView.adapter as? BindingAdapter ?: return false
        val list = adapter.models?.toMutableList() ?: return false
        val from = source.layoutPosition
        val to = target.layoutPosition
        list.add(to, list.removeAt(from))
        adapter.models = list
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapter = (viewHolder as? BindingAdapter.BindingViewHolder)?.adapter ?: return
        val list = adapter.models?.toMutableList() ?: return
        list.removeAt(viewHolder.layoutPosition)
        adapter.models = list
    }
}
