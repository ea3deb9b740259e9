/*
 * Array adapter over the pattern list that shows each pattern's name. getView and getDropDownView
 * both go through getCustomView, so the closed spinner and the open list look the same.
 */
package com.jalvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.PatternGroupGeSe;

import java.util.ArrayList;

/**
 * Spinner adapter of the discount patterns: position i is data.get(i), shown by its name. The open
 * dropdown and the closed spinner use the same row layout.
 */
public class SPPatternGroupAdapter extends ArrayAdapter<PatternGroupGeSe> {

    int layoutResourceId;

    public SPPatternGroupAdapter(Context context, int layoutResourceId, ArrayList<PatternGroupGeSe> data, boolean dropDown) {
        // The list goes to ArrayAdapter, so getItem and getCount read it directly; the row layout
        // must contain listview_text.
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        TextView txtTitle = row.findViewById(com.norvalia.R.id.listview_text);
        txtTitle.setText(getItem(position).getPatternName());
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
}
