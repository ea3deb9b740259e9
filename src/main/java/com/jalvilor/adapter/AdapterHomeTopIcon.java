package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.draggableItems.DragSaveListener;
import com.norvalia.draggableItems.OrderStorage;
import com.jalvilor.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The service tiles of one home section: a drag reorders them and the order is kept per section.
 */
public class AdapterHomeTopIcon extends RecyclerView.Adapter<AdapterHomeIcon.MyViewHolder> implements DragSaveListener {

    private final Context context;
    private final ArrayList<HomepageGeSe> data;
    private final String section;

    public AdapterHomeTopIcon(Context context, ArrayList<HomepageGeSe> data, String section) {
        this.context = context;
        this.data = data;
        this.section = section;
    }

    @NonNull
    @Override
    public AdapterHomeIcon.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterHomeIcon.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHomeIcon.MyViewHolder holder, int position) {
        AdapterHomeIcon.bindTile(context, holder, data.get(position).getDrawableId(), data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void notifyMoved(int from, int to) {
        Collections.swap(data, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public void onDragSave() {
        ArrayList<String> names = new ArrayList<>();
        for (HomepageGeSe item : data) names.add(item.getName());
        OrderStorage.INSTANCE.saveOrder(context, section, names);
    }
}
