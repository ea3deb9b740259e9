/*
 * Binds bank account records to RecyclerView rows, one row per list item, setting the bank name,
 * account name, account number, IFSC and recipient id as text. The caller supplies the row layout,
 * which must define the five ids the holder looks up. A missing id would make setText throw during
 * binding.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.STACCGESE;
import com.jalvilor.R;

import java.util.List;

public class Adaptersettacc extends RecyclerView.Adapter<Adaptersettacc.MyViewHolder> {

    private final List<STACCGESE> serviceArray;
    private final Context context;
    private final int resourceLay;

    public Adaptersettacc(Context context, List<STACCGESE> serviceArray, int resourceLay) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtBankaname, txtaccnm, txtaccno, txtifsc, txtrecid;
        MyViewHolder(View itemView) {
            super(itemView);

            txtrecid = itemView.findViewById(R.id.recid);
            txtBankaname = itemView.findViewById(R.id.bankname);
            txtaccnm = itemView.findViewById(R.id.ac_name);
            txtaccno = itemView.findViewById(R.id.accountno);
            txtifsc = itemView.findViewById(R.id.ifsc);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the layout's own size params apply while the RecyclerView
        // attaches the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, which is the list size.
        final STACCGESE data = serviceArray.get(position);

        holder.txtBankaname.setText(data.getBankName());
        holder.txtaccnm.setText(data.getAccountname());
        holder.txtaccno.setText(data.getAccountno());
        // The IFSC TextView shows the value from getMasterIFSC.
        holder.txtifsc.setText(data.getMasterIFSC());
        holder.txtrecid.setText(data.getRecipientID());


    }
    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
