/*
 * Provides one RecyclerView row per discount slab, inflated from the layout id the caller passes
 * in. That layout must contain the slab_amount, slab_discper and slab_discrs text views. The
 * amount column joins the slab's bounds, so a slab with minimum 100 and maximum 500 shows "100 -
 * 500".
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvilor.Beans.DiscoutSlabgese;
import com.jalvilor.R;

import java.util.ArrayList;

/**
 * Rows of the discount slab popup: the amount range of each slab with its commission in percent
 * and in rupees.
 */
public class DiscountSlabAdapter extends RecyclerView.Adapter<DiscountSlabAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<DiscoutSlabgese> slabArray;
    private final int resourceLay;

    public DiscountSlabAdapter(Context context, ArrayList<DiscoutSlabgese> slabArray, int resourceLay) {
        this.context = context;
        this.slabArray = slabArray;
        this.resourceLay = resourceLay;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtAmount, txtDiscPer, txtDiscRs;

        MyViewHolder(View itemView) {
            super(itemView);
            txtAmount = itemView.findViewById(R.id.slab_amount);
            txtDiscPer = itemView.findViewById(R.id.slab_discper);
            txtDiscRs = itemView.findViewById(R.id.slab_discrs);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, using the caller's layout and
        // not attaching it.
        View rootView = LayoutInflater.from(context).inflate(resourceLay, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DiscoutSlabgese data = slabArray.get(position);
        // String concatenation joins the two bounds with " - ", whatever their type.
        holder.txtAmount.setText(data.getMinAmt() + " - " + data.getMaxAmt());
        holder.txtDiscPer.setText(data.getDiscPer());
        holder.txtDiscRs.setText(data.getDiscRs());
    }

    @Override
    public int getItemCount() {
        return slabArray.size();
    }
}
