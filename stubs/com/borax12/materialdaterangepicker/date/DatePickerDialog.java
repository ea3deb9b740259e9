/*
 * Stand-in for borax12's MaterialDateRangePicker DatePickerDialog (JitPack only): an android.app.DialogFragment
 * in which the user picks a from date and a to date; OK reports both (months 0-based, as in the library).
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The library draws its own calendar with From and To tabs, while this stub stacks two platform
 * DatePicker widgets in a scrolling AlertDialog, and it sets no limits on either picker.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private boolean autoHighlight;
    private DatePicker fromPicker, toPicker;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = callBack;
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setAutoHighlight(boolean autoHighlight) {
        this.autoHighlight = autoHighlight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");

        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        fromPicker = addPicker(box, "From", savedInstanceState, "from");
        toPicker = addPicker(box, "To", savedInstanceState, "to");
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(box);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onDateSet(this, fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth(),
                                toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth());
                    }
                })
                .create();
    }

    private DatePicker addPicker(LinearLayout box, String label, Bundle saved, String key) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        title.setPadding(32, 16, 32, 0);
        if (autoHighlight) title.setTextColor(0xFF1565C0);
        box.addView(title);
        DatePicker picker = new DatePicker(getActivity());
        int[] ymd = saved != null && saved.getIntArray(key) != null ? saved.getIntArray(key) : new int[]{year, month, day};
        picker.updateDate(ymd[0], ymd[1], ymd[2]);
        box.addView(picker);
        return picker;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fromPicker != null) {
            outState.putIntArray("from", new int[]{fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth()});
            outState.putIntArray("to", new int[]{toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth()});
        }
    }
}
