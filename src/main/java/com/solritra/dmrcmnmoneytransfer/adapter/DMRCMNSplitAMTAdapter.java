/*
 * Shows each part of a split transfer as a row whose controls follow two flags on the part: before
 * its OTP is sent only the send-OTP button shows, after that the OTP field and transfer button
 * show, and once it is transferred only the server message shows. Taps hand the row's position to
 * the listener, which makes the requests. The caller later passes the updated list and its success
 * count to refreshdata, which rebinds every row and calls onDone when all parts are sent.
 */
package com.solritra.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.customView.SmartInputField;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;
import com.solritra.dmrcmnmoneytransfer.Interface.OnSplitTrnListener;
import com.solritra.dmrcmnmoneytransfer.R;

import java.util.ArrayList;

/**
 * The parts of a split transfer. A part first asks for its charge and OTP, then is sent with the
 * typed OTP; a sent part shows the server's message. When every part is sent the listener is told.
 */
public class DMRCMNSplitAMTAdapter extends RecyclerView.Adapter<DMRCMNSplitAMTAdapter.SplitHolder> {
    private final Context context;
    private ArrayList list;
    private final int rowLayout;
    private OnSplitTrnListener listener;

    public DMRCMNSplitAMTAdapter(Context context, ArrayList list, int rowLayout, int type) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;
    }

    public void setonSplitTrnListener(OnSplitTrnListener listener) {
        this.listener = listener;
    }

    /**
     * The list passed in replaces the held one. For example, with 3 parts, a third success passes
     * successCount 3, which equals size 3, so onDone is called. With no listener set, the call is
     * skipped.
     */
    public void refreshdata(int successCount, ArrayList list) {
        this.list = list;
        notifyDataSetChanged();
        if (successCount == list.size() && listener != null) {
            listener.onDone();
        }
    }

    @Override
    public SplitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SplitHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(SplitHolder holder, int position) {
        DMRCMNSplitGeSe row = (DMRCMNSplitGeSe) list.get(position);
        holder.amount.setText("Amount : " + row.getAmount());
        holder.charge.setText("Charge : " + row.getCharge());
        holder.msg.setText(row.getMsg());
        holder.msg.setVisibility(row.isIstransfer() ? View.VISIBLE : View.GONE);
        // The three control groups never show together: not-sent-and-no-OTP gives the send button,
        // not-sent-with-OTP gives the OTP field, and sent gives only the message.
        holder.sendOtp.setVisibility(!row.isIstransfer() && !row.isIsotpsend() ? View.VISIBLE : View.GONE);
        holder.otp.setVisibility(!row.isIstransfer() && row.isIsotpsend() ? View.VISIBLE : View.GONE);
        // The transfer button copies the OTP field's visibility, so it appears exactly when the
        // field does.
        holder.transfer.setVisibility(holder.otp.getVisibility());
        // The position is read at tap time rather than captured at bind time, so the index stays
        // right if rows move after binding.
        holder.sendOtp.setOnClickListener(v -> listener.senotprequest(holder.getAdapterPosition()));
        holder.transfer.setOnClickListener(v -> listener.transactionrequest(holder.getAdapterPosition(), holder.otp.getText().toString().trim()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class SplitHolder extends RecyclerView.ViewHolder {
        final TextView amount, charge, msg;
        final SmartInputField otp;
        final Button sendOtp, transfer;

        SplitHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.split_amount);
            charge = itemView.findViewById(R.id.split_charge);
            msg = itemView.findViewById(R.id.split_msg);
            otp = itemView.findViewById(R.id.split_otp);
            sendOtp = itemView.findViewById(R.id.split_sendotp);
            transfer = itemView.findViewById(R.id.split_transfer);
        }
    }
}
