/*
 * Binds member records (firm, code, name, mobile, commission, balance) to rows of a layout chosen
 * by the caller. A DMR balance row is shown and filled only when ResponseString.getDMR() returns
 * 2, and onFilterData swaps in a new list and redraws every row.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.jalvilor.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterMemberList extends RecyclerView.Adapter<AdapterMemberList.MyViewHolder> {

    private final Context context;
    /**
     * The empty list is replaced by the constructor argument; it only sets the type before
     * assignment.
     */
    private List<MemebrListGeSe> serviceArray = new ArrayList<>();
    private final int resourceLay;

    /**
     * The layout passed in must contain every id that MyViewHolder looks up.
     */
    public AdapterMemberList(Context context, List<MemebrListGeSe> serviceArray, int resourceLayout) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLayout;
    }

    /**
     * Replaces the list reference without diffing, so notifyDataSetChanged rebinds all visible
     * rows, for example after a search filter.
     */
    public void onFilterData(List<MemebrListGeSe> arrayList) {
        this.serviceArray = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MemebrListGeSe data = serviceArray.get(position);

       // Visibility is set in both branches because holders are recycled, and a row could
       // otherwise keep the state of the entry it showed before.
       if(ResponseString.getDMR() == 2){
           holder.dmr_row.setVisibility(View.VISIBLE);
       }else{
           holder.dmr_row.setVisibility(View.GONE);
       }

        holder.fname.setText(data.getFirmName() );
        holder.mcode.setText(data.getMemberCode());
        holder.mname.setText(data.getMemberName());
        holder.mobno.setText(data.getMobileNo());
        holder.discount.setText(data.getCommision());
        holder.balance.setText(data.getBalance());

        if(ResponseString.getDMR() == 2){
            // The DMR text is written only in DMR mode; outside it the row is hidden, so stale
            // text there is not visible.
            holder.dmr.setText(data.getDMRBal());
        }

    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView fname, mobno, mname,mcode,discount,balance,dmr;
        LinearLayout dmr_row;

        MyViewHolder(View view) {
            super(view);
            fname = view.findViewById(R.id.firmname);
            mname = view.findViewById(R.id.membername);
            mcode = view.findViewById(R.id.membercode);
            mobno = view.findViewById(R.id.mobNo);
            discount = view.findViewById(R.id.discount);
            balance = view.findViewById(R.id.balance);
            dmr = view.findViewById(R.id.dmr_bal);
            dmr_row = view.findViewById(R.id.dmr_row);
        }
    }
}
