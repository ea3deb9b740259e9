/*
 * Shows offline transaction report rows with colour-coded status text and a receipt button only on
 * successful transactions. Tapping the receipt button reads the values back from that row's text
 * views and passes them to BasePage.doBBPSWebViewPrint together with the adapter's context. The
 * list, context and row layout are fixed when the adapter is built.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.OfflineReportGeSe;
import com.example.commonutils.SafeClickListener;
import com.jalvilor.BaseActivity;
import com.jalvilor.R;

import java.util.List;

public class AdapterOfflineReport extends RecyclerView.Adapter<AdapterOfflineReport.MyViewHolder>{
    private final List<OfflineReportGeSe> serviceArray;
    private final Context context;
    private final int resourceLay;
    BaseActivity baseActivity = new BaseActivity();
    private final BasePage baseP = new BasePage();
    /**
     * Holds only the entry bound most recently, since every bind overwrites it; the click handler
     * reads the holder's views rather than this field.
     */
    OfflineReportGeSe item;
    public AdapterOfflineReport(Context context, List<OfflineReportGeSe> serviceArray, int resourceLayout) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLayout;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        item = serviceArray.get(position);

        holder.txtTrnNo.setText(item.getTrnNo());
        holder.txtTrnDate.setText(item.getTrnDate ());
        holder.txtAmount.setText(item.getAmount());
        holder.txtServiceName.setText(item.getService());
        holder.txtCustNo.setText(item.getCustomerMob());
        // The status comparison ignores case, and getStatusText must not return null because
        // equalsIgnoreCase is called on it directly.
        if(item.getStatusText().equalsIgnoreCase("Success")){
            // The button's visibility is set in both branches so a recycled row does not keep a
            // receipt button from an earlier success row.
            holder.download_receipt.setVisibility(View.VISIBLE);
        }else {
            holder.download_receipt.setVisibility(View.GONE);
        }
        // Each known status gets a fixed color. Unknown statuses get the layout's black, so a
        // recycled view does not keep the color of the row it showed before.
        if (item.getStatusText().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(item.getStatusText());
        } else if (item.getStatusText().equalsIgnoreCase("Success")) {
            // rgb(0, 100, 0) is a dark green, used instead of Color.GREEN.
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(item.getStatusText());
        } else if (item.getStatusText().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(item.getStatusText());
        }else if (item.getStatusText().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(item.getStatusText());
        }else if (item.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(item.getStatusText());
        }else if (item.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(item.getStatusText());
        }else {
            holder.txtStatus.setTextColor(Color.BLACK);
            holder.txtStatus.setText(item.getStatusText());
        }

        // A new listener is set on every bind and replaces the old one, so a recycled button
        // always acts on the row currently shown.
        holder.download_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When SafeClickListener.checkValidation() returns false the tap is ignored and
                // nothing is printed.
                if (!SafeClickListener.checkValidation()) {
                    return;
                }
                // Values are taken from the row's text views, so the receipt carries exactly what
                // the row displays, including the status text as shown.
                String customerNo = holder.txtCustNo.getText().toString();
                String date = holder.txtTrnDate.getText().toString();
                String amount = holder.txtAmount.getText().toString();
                String productName = holder.txtServiceName.getText().toString();
                String status = holder.txtStatus.getText().toString();
                String trnno = holder.txtTrnNo.getText().toString();
                baseP.doBBPSWebViewPrint(context,trnno,date,amount,productName,customerNo,status);
            }
        });
    }


    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtBillNo, txtTrnNo, txtTrnDate,txtAmount,txtStatus,txtMobNo,txtCustName,
                txtServiceName,txtCustNo;
        Button download_receipt;

        MyViewHolder(View view) {
            super(view);
            // Only seven views are looked up here; the remaining declared fields are left null.
            txtTrnNo =view.findViewById(R.id.trn_id);
            txtTrnDate= view.findViewById(R.id.trn_date);
            txtAmount = view.findViewById(R.id.amount);
            txtStatus = view.findViewById(R.id.status);
            txtServiceName  =view.findViewById(R.id.service_name);
            txtCustNo = view.findViewById(R.id.cust_no);
            download_receipt = view.findViewById(R.id.download_receipt);
        }
    }
}
