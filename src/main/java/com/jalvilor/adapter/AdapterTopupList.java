/*
 * Feeds a RecyclerView with one row per top-up record in the supplied list, copying seven text
 * values of each record into the row's TextViews. The holder looks up its views once when it is
 * created, and each bind only sets text. The adapter keeps the caller's list object itself, so the
 * caller edits that list and then notifies the adapter.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.jalvilor.R;

import java.util.List;

public class AdapterTopupList extends RecyclerView.Adapter<AdapterTopupList.MyViewHolder> {

    private final List<TopupReceiveListGeSe> serviceArray;
    private final Context context;
    private final int resourceLay;

    /**
     * resourceLay must be a layout that defines every id the holder looks up. A missing id leaves
     * that field null, and setText on it in onBindViewHolder throws a NullPointerException.
     */
    public AdapterTopupList(Context context, List<TopupReceiveListGeSe> serviceArray, int resourceLay) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView orderDate, orderAmount, payMethod, topupDate, topupAmount, firm,twallet;

        MyViewHolder(View itemView) {
            super(itemView);

            orderDate = itemView.findViewById(R.id.o_date);
            orderAmount = itemView.findViewById(R.id.o_amount);
            payMethod = itemView.findViewById(R.id.pmode);
            topupDate = itemView.findViewById(R.id.tdate);
            topupAmount = itemView.findViewById(R.id.tamount);
            firm = itemView.findViewById(R.id.fname);
            twallet = itemView.findViewById(R.id.twallet);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's own size params. The
        // RecyclerView attaches the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, which is the list size, so
        // get() stays in range while the list is unchanged between notifications.
        final TopupReceiveListGeSe data = serviceArray.get(position);

        holder.orderDate.setText(data.getOrderDate());
        holder.orderAmount.setText(data.getOrderAmount());
        holder.payMethod.setText(data.getPayMethod());
        holder.topupDate.setText(data.getTopupDate());
        holder.topupAmount.setText(data.getTopupAmount());
        // The firm TextView takes getFirmName and twallet takes getWalletName.
        holder.firm.setText(data.getFirmName());
        holder.twallet.setText(data.getWalletName());
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
