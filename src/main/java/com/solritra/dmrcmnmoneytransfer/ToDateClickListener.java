package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

/**
 * Opens a date picker on the refund screen's to date and stores the pick in today, tomonth
 * (1-based) and toyear, shown in the same form as the from date.
 */
public final class ToDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final DMRCMNBMTRefund refund;

    public ToDateClickListener(DMRCMNBMTRefund refund) {
        this.refund = refund;
    }

    @Override
    public final void onClick(View v) {
        refund.toDatePickerDialog = new DatePickerDialog(refund, this,
                DMRCMNBMTRefund.toyear, DMRCMNBMTRefund.tomonth - 1, DMRCMNBMTRefund.today);
        refund.toDatePickerDialog.show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        DMRCMNBMTRefund.today = day;
        DMRCMNBMTRefund.tomonth = month + 1;
        DMRCMNBMTRefund.toyear = year;
        DMRCMNBMTRefund.toDate.setText(day + "/" + (month + 1) + "/" + year + " ");
    }
}
