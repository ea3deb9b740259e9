/*
 * Supplies the bank dropdown with a filter that narrows the visible list. data holds the full list
 * and is not changed here. shown starts as the same list and is replaced by each filter result.
 * getCount, getItem and getView read only shown, so positions always refer to the visible rows.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.BeansLib.EKOBankGeSe;
import com.jalvilor.R;

import java.util.ArrayList;

/**
 * Bank dropdown of the credit card screen. Typing filters the banks to those whose name contains
 * the typed text; getItem reads the filtered rows, so a picked position is the shown bank.
 */
public class CCBankAdapter extends ArrayAdapter<EKOBankGeSe> {

    int layoutResourceId;
    ArrayList<EKOBankGeSe> data, shown;

    public CCBankAdapter(Context context, int layoutResourceId, ArrayList<EKOBankGeSe> data) {
        // The base adapter gets no items of its own; the overridden getCount and getItem make
        // shown the only source.
        super(context, layoutResourceId);
        this.layoutResourceId = layoutResourceId;
        this.data = data;
        // Same list object as data until the first filter result replaces it.
        this.shown = data;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public EKOBankGeSe getItem(int index) {
        return shown.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        TextView txtTitle = row.findViewById(R.id.cc_bankname);
        txtTitle.setText(shown.get(position).getBankName());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lowercased, so matching ignores case: typing "co" keeps
                // "Cooperative Bank". A null or empty constraint becomes "", and contains("") is
                // true, so every bank is shown again.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<EKOBankGeSe> list = new ArrayList<>();
                // Filter runs performFiltering on a worker thread, so it iterates over a copy
                // rather than the list the UI may be reading.
                for (EKOBankGeSe bank : new ArrayList<>(data)) {
                    if (bank.getBankName().toLowerCase().contains(typed)) {
                        list.add(bank);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; swapping shown before notifyDataSetChanged makes the
                // redrawn rows and getItem agree.
                shown = (ArrayList<EKOBankGeSe>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
