/*
 * Shows one credit card bill payment per row of cc_report_row. The list is the one passed in, not
 * a copy, so the owning screen fills or clears it and then notifies this adapter. Each row shows
 * seven text fields as received: transaction id, date, bank, card number, customer mobile, amount
 * and status.
 */
package com.jalvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvilor.CreditCardListGeSe;
import com.jalvilor.R;

import java.util.List;

/**
 * Binds one credit card bill payment per row of R.layout.cc_report_row.
 */
public class AdapterCreditCardReport extends RecyclerView.Adapter<AdapterCreditCardReport.MyViewHolder> {

    /**
     * This is the caller's list object; changes made to it appear only after the caller notifies
     * the adapter.
     */
    private final List<CreditCardListGeSe> serviceArray;

    public AdapterCreditCardReport(List<CreditCardListGeSe> serviceArray) {
        this.serviceArray = serviceArray;
    }

    /**
     * Looks up the seven TextViews once per inflated row, so binding only sets text.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTrnId, txtTrnDate, txtBank, txtCardNo, txtCustNo, txtAmount, txtStatus;

        MyViewHolder(View itemView) {
            super(itemView);
            txtTrnId = itemView.findViewById(R.id.trn_id);
            txtTrnDate = itemView.findViewById(R.id.trn_date);
            txtBank = itemView.findViewById(R.id.bank_name);
            txtCardNo = itemView.findViewById(R.id.card_no);
            txtCustNo = itemView.findViewById(R.id.cust_no);
            txtAmount = itemView.findViewById(R.id.amount);
            txtStatus = itemView.findViewById(R.id.status);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout parameters apply.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_report_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Values are set as received, with no formatting, so amounts and dates appear exactly as
        // the server sent them.
        final CreditCardListGeSe data = serviceArray.get(position);

        holder.txtTrnId.setText(data.getTrnId());
        holder.txtTrnDate.setText(data.getTrnDate());
        holder.txtBank.setText(data.getBankName());
        holder.txtCardNo.setText(data.getCardNo());
        holder.txtCustNo.setText(data.getCustomerMob());
        holder.txtAmount.setText(data.getAmount());
        holder.txtStatus.setText(data.getStatus());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it goes to zero as soon as the screen clears
        // the list.
        return serviceArray.size();
    }
}
