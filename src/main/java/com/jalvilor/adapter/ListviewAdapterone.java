/*
 * Array adapter over a fixed array of icon and name pairs; each row layout must contain tile_icon
 * and tile_name.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvilor.Beans.listview_data;
import com.jalvilor.R;

/**
 * List rows of an icon and a name.
 */
public class ListviewAdapterone extends ArrayAdapter<listview_data> {

    private final int layoutResourceId;

    public ListviewAdapterone(Context context, int layoutResourceId, listview_data[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is reused as it is; both the icon and the text are reset, so it always
        // shows the item at its position.
        if (row == null) row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ((ImageView) row.findViewById(R.id.tile_icon)).setImageResource(getItem(position).getIcon());
        ((TextView) row.findViewById(R.id.tile_name)).setText(getItem(position).getName());
        return row;
    }
}
