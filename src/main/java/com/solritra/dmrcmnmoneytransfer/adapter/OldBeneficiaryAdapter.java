/*
 * Binds each old beneficiary record to a row that shows its name, its bank and IFSC together, and
 * its account number. Tapping a row passes that record's bank, API status, account, name and IFSC
 * to the listener's bankdetails. The list is kept as given, and getItemCount follows its current
 * size.
 */
package com.solritra.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNPOLDRecepientDetailGeSe;
import com.solritra.dmrcmnmoneytransfer.Interface.AddBeneficiaryInf;
import com.solritra.dmrcmnmoneytransfer.R;

import java.util.ArrayList;

/** Old beneficiaries found by account number; a tap fills the add-beneficiary form with one. */
public class OldBeneficiaryAdapter extends RecyclerView.Adapter<OldBeneficiaryAdapter.OldHolder> {
    private final Context context;
    private final ArrayList list;
    private final int rowLayout;
    private final AddBeneficiaryInf listener;

    public OldBeneficiaryAdapter(Context context, ArrayList list, int rowLayout, AddBeneficiaryInf listener) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
        this.listener = listener;
    }

    @Override
    public OldHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OldHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(OldHolder holder, int position) {
        DMRCMNPOLDRecepientDetailGeSe item = (DMRCMNPOLDRecepientDetailGeSe) list.get(position);
        holder.name.setText(item.getRecepientName());
        // Bank and IFSC share one line joined by " - ". A bank "B" with IFSC "I" shows "B - I".
        holder.bank.setText(item.getRecepientBank() + " - " + item.getRecepientIFSC());
        holder.account.setText(item.getRecepientAcNo());
        // The lambda captures the record bound at this moment. A recycled row gets a new lambda on
        // its next bind, so a tap always reports the record currently shown.
        holder.itemView.setOnClickListener(v -> listener.bankdetails(item.getRecepientBank(), item.getAPIStatus(),
                item.getRecepientAcNo(), item.getRecepientName(), item.getRecepientIFSC()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class OldHolder extends RecyclerView.ViewHolder {
        final TextView name, bank, account;

        OldHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.oldben_name);
            bank = itemView.findViewById(R.id.oldben_bank);
            account = itemView.findViewById(R.id.oldben_acno);
        }
    }
}
