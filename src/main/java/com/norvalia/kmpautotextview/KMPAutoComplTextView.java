/*
 * An auto-complete field that matches the typed text anywhere inside its entries, ignoring case.
 * setDatas copies the entries into datas and installs a MatchAdapter over a second copy. On each
 * change of the typed text, the adapter's filter scans that full copy and replaces the adapter's
 * shown items with the matches. A popup click reads the text from the filtered adapter and reports
 * it together with its index in datas.
 */
package com.norvalia.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Auto-complete field whose popup lists every entry that contains the typed text anywhere
 * (case-insensitive substring match). A picked entry is reported as a String with its
 * position in the list given to setDatas.
 */
public class KMPAutoComplTextView extends AppCompatAutoCompleteTextView {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence text, int position);
    }

    private final List<String> datas = new ArrayList<>();
    private OnPopupItemClickListener popupItemClickListener;

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filtering starts from the first typed character.
        setThreshold(1);
        setOnItemClickListener((parent, view, position, id) -> {
            // position counts rows of the filtered list, so the entry is identified by its text
            // instead; indexOf returns the first match when there are duplicates and -1 if the
            // text is absent.
            String text = String.valueOf(getAdapter().getItem(position));
            if (popupItemClickListener != null) {
                popupItemClickListener.onPopupItemClick(text, datas.indexOf(text));
            }
        });
    }

    public void setDatas(List<String> list) {
        datas.clear();
        // A null list just clears the entries; each call installs a new adapter.
        if (list != null) datas.addAll(list);
        // The adapter gets its own copy, so later changes to datas do not touch the list it
        // filters.
        setAdapter(new MatchAdapter(getContext(), new ArrayList<>(datas)));
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.popupItemClickListener = listener;
    }

    private static class MatchAdapter extends ArrayAdapter<String> {
        private final List<String> all;

        MatchAdapter(Context context, List<String> all) {
            // The superclass gets a separate copy because publishResults clears and refills it,
            // while all stays the complete list that the filter scans.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(all));
            this.all = all;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<String> found = new ArrayList<>();
                    // A null constraint becomes "", which every entry contains, so all entries
                    // show. Locale.ROOT keeps lower-casing independent of the device language.
                    // Example: typing "Ban" matches "State Bank", since "state bank" contains
                    // "ban".
                    String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                    for (String s : all) {
                        if (s.toLowerCase(Locale.ROOT).contains(typed)) found.add(s);
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter runs performFiltering off the main thread and publishResults on it,
                    // so the adapter's contents change only here.
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
