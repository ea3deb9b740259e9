/*
 * Lists vouchers and lets the user delete one. Each row shows number, firm, date, amount and
 * remarks, and its cancel icon opens a confirmation dialog. Confirming starts an AsyncTaskCommon
 * with the voucher number and the "DeleteVoucherEntry" action. When the callback finds status code
 * "0" in ResponseString, the voucher is removed from the list and the list is redrawn; otherwise
 * the status message is shown as a toast. The adapter keeps the caller's list object, so removals
 * change that list too.
 */
package com.jalvilor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.callback;
import com.crashlytics.android.Crashlytics;
import com.jalvilor.R;

import java.util.ArrayList;

public class AdapterVoucherReport extends RecyclerView.Adapter<AdapterVoucherReport.ReportViewHolder> {

    private final ArrayList<VoucherGeSe> mList;
    private final Activity activity;
    Context context;
    /**
     * The builder field is replaced each time a cancel icon is tapped.
     */
    AlertDialog.Builder builder;

    public AdapterVoucherReport(ArrayList<VoucherGeSe> mList, Activity activity, Context context) {
        this.mList = mList;
        this.activity = activity;
        this.context = context;
    }

    static class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView vno, firmname, vdate, amount, refno, remarks;
        ImageView cancelIcon;

        ReportViewHolder(View item) {
            super(item);
            vno = item.findViewById(R.id.voucherNo);
            firmname = item.findViewById(R.id.firmname);
            vdate = item.findViewById(R.id.vdate);
            amount = item.findViewById(R.id.amount);
            remarks = item.findViewById(R.id.remarks);
            cancelIcon = item.findViewById(R.id.cancel_voucher);
        }
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the fixed voucher_custom_row layout from com.jalvilor.R.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_custom_row, parent, false);
        return new ReportViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
        final VoucherGeSe report = mList.get(position);
        holder.vno.setText(report.getVoucheNo());
        holder.firmname.setText(report.getFirmName());
        holder.vdate.setText(report.getVoucherDate());
        holder.amount.setText(report.getAmount());
        // Example: remarks "paid" shows "Remarks paid", and a null remark shows "Remarks null"
        // through string concatenation.
        holder.remarks.setText("Remarks " + report.getRemarks());
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder = new AlertDialog.Builder(context, com.example.commonutils.R.style.MyAlertDialogTheme);

                // The voucher number is read at tap time from the object captured when the row was
                // bound.
                final String voucherno = report.getVoucheNo();
                builder.setTitle(com.example.commonutils.R.string.app_name);
                builder.setIcon(com.example.commonutils.R.drawable.confirmation);
                builder.setMessage("Are you sure you want to delete this?");
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                                new AsyncTaskCommon(context, new callback() {
                                    @Override
                                    public void run(String result) {
                                        // The outcome is read from the static ResponseString
                                        // fields rather than from result. A null status code would
                                        // throw here.
                                        if (ResponseString.getStcode().equals("0")) {
                                            // Removes this row's voucher wherever it now stands,
                                            // then redraws the whole list.
                                            mList.remove(report);
                                            notifyDataSetChanged();
                                        } else {
                                            BasePage.toastValidationMessage(context, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
                                        }
                                    }
                                }, voucherno, "").execute("DeleteVoucherEntry");
                        } catch (Exception e) {
                            // An exception while creating or starting the task is printed and
                            // logged to Crashlytics, and the user sees no message.
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
               builder.show();
            }
        });

    }

    /**
     * Removes by index, so index must be from 0 to size minus 1, or ArrayList throws
     * IndexOutOfBoundsException. The whole list is then redrawn.
     */
    public void deleteItem(int index) {
        mList.remove(index);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
}
