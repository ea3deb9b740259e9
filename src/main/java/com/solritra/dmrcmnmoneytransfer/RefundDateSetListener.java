/*
 * Stores the picked date in DMRCMNBMTRefund's static day, month and year and writes it into
 * fromDate as day/month/year with a trailing space. Parts are not zero-padded, so day 5 with Month
 * 2 shows "5/3/", then the year and a space.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class RefundDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker view, int Year, int Month, int Day) {
        DMRCMNBMTRefund.day = Day;
        // DatePicker months are zero-based
        DMRCMNBMTRefund.month = Month + 1;
        DMRCMNBMTRefund.year = Year;
        DMRCMNBMTRefund.fromDate.setText(new StringBuilder()
                .append(DMRCMNBMTRefund.day).append("/")
                .append(DMRCMNBMTRefund.month).append("/")
                .append(DMRCMNBMTRefund.year).append(" "));
    }
}
