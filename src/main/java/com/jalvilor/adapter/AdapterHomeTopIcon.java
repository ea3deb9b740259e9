package com.jalvilor.adapter;

import android.content.Context;

import com.norvalia.BeansLib.HomepageGeSe;
import com.jalvilor.Beans.listview_data;

import java.util.ArrayList;

/**
 * The service tiles of one home section: a drag reorders them and the order is kept per section.
 */
public class AdapterHomeTopIcon extends AdapterComplaint {

    public AdapterHomeTopIcon(Context context, ArrayList<HomepageGeSe> data, String section) {
        super(context, tiles(data), section);
    }

    private static ArrayList<listview_data> tiles(ArrayList<HomepageGeSe> data) {
        ArrayList<listview_data> tiles = new ArrayList<>();
        for (HomepageGeSe item : data) tiles.add(new listview_data(item.getDrawableId(), item.getName()));
        return tiles;
    }
}
