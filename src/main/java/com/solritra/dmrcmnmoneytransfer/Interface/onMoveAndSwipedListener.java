/*
 * Callbacks to move an item between positions and to dismiss one.
 */
package com.solritra.dmrcmnmoneytransfer.Interface;

public interface onMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
