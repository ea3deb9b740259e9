/*
 * Feeds a spinner with bank gateway entries. The list passed to the constructor backs getCount and
 * getItem. Both the closed view and the drop-down rows are built by getCustomView, which inflates
 * the given layout and sets its spinnerOperator text to the gateway name at that position.
 */
package com.solritra.dmrcmnmoneytransfer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGatewayGeSe;
import com.solritra.dmrcmnmoneytransfer.R;

import java.util.ArrayList;

public class DMRCMNAdapterBANK extends ArrayAdapter<DMRCMNBankGatewayGeSe> {

    private Activity context;
    int layoutResourceId;
    ArrayList<DMRCMNBankGatewayGeSe> data = null;

    public DMRCMNAdapterBANK(Activity context, int layoutResourceId, ArrayList<DMRCMNBankGatewayGeSe> data) {
        // The superclass gets no list, so its own storage stays empty. Count and items come only
        // from the data field, which must be non-null before the spinner asks for them.
        super(context, layoutResourceId);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Inflates a new row on every call instead of reusing convertView, then reads the entry by
     * position, so position must lie within 0..data.size()-1.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = null;
        listHolder holder = null;
        LayoutInflater inflater = context.getLayoutInflater();
        row = inflater.inflate(this.layoutResourceId, parent, false);
        holder = new listHolder();
        holder.txtTitle = row.findViewById(R.id.spinnerOperator);
        DMRCMNBankGatewayGeSe temp = data.get(position);
        holder.txtTitle.setText(temp.getGatewayName());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public DMRCMNBankGatewayGeSe getItem(int index) {
        return data.get(index);
    }

    public static class listHolder {
        TextView txtTitle;
        ImageView imgIcon;
    }
}
