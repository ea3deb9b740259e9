/*
 * Enables drag-to-reorder on a RecyclerView. An ItemTouchHelper callback reports each step of a
 * drag to the adapter and, once the dragged view is released, asks the adapter to save the order.
 * Both calls reach the adapter only when it implements DragSaveListener; otherwise nothing is
 * forwarded.
 */
package com.norvalia.draggableItems

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

object DragManager {

    fun <T> attach(
        rv: RecyclerView,
        adapter: RecyclerView.Adapter<*>,
        list: ArrayList<T>
    ) {

        // Drag is allowed in all four directions and the swipe flags are 0, so swiping is disabled
        // and onSwiped stays empty.
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or
                    ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or
                    ItemTouchHelper.RIGHT, 0
        ) {

            override fun onMove(
                rv: RecyclerView,
                vh: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                // Positions come from the binding adapter, and returning true tells the helper the
                // move was accepted so it keeps calling onMove as the view crosses further items.
                val from = vh.bindingAdapterPosition
                val to = target.bindingAdapterPosition

                if (adapter is DragSaveListener) {
                    adapter.notifyMoved(from, to)
                }

                return true
            }

            // This runs once the drag and its settle animation finish, which makes it the single
            // point to save the final order rather than on every step.
            override fun clearView(rv: RecyclerView, vh: RecyclerView.ViewHolder) {
                super.clearView(rv, vh)

                if (adapter is DragSaveListener) {
                    adapter.onDragSave()
                }
            }

            override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}
        }

        ItemTouchHelper(callback).attachToRecyclerView(rv)
    }
}
