/*
 * Home tiles that can be dragged into a new order. A move swaps the two entries in the shared data
 * list and notifies the RecyclerView. Saving writes the tiles' names, in their current order,
 * under this adapter's section key.
 */
package com.jalvilor.adapter;

import android.content.Context;

import com.norvalia.draggableItems.DragSaveListener;
import com.norvalia.draggableItems.OrderStorage;
import com.jalvilor.Beans.listview_data;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The fund tiles: home tiles that a drag reorders, the order kept per section.
 */
public class AdapterComplaint extends AdapterHomeIcon implements DragSaveListener {

    /**
     * The key the order is saved under, so each section keeps its own order.
     */
    private final String section;

    public AdapterComplaint(Context context, ArrayList<listview_data> data, String section) {
        super(context, data);
        this.section = section;
    }

    @Override
    public void notifyMoved(int from, int to) {
        // The swap and notifyItemMoved together keep the list and the shown order in step; a
        // notify without the swap would leave them out of step.
        Collections.swap(data, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public void onDragSave() {
        // Only the names are saved, so restoring an order depends on the names staying the same.
        ArrayList<String> names = new ArrayList<>();
        for (listview_data item : data) names.add(item.getName());
        OrderStorage.INSTANCE.saveOrder(context, section, names);
    }
}
