/*
 * Adapter-side hooks called by DragManager: each move step, then one final save.
 */
package com.norvalia.draggableItems

interface DragSaveListener {
    fun onDragSave()
    fun notifyMoved(from: Int, to: Int)
}
