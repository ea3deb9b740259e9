package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class RefundDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker view, int Year, int Month, int Day) {
        DMRCMNBMTRefund.currentDay = Day;
        // DatePicker months are zero-based
        DMRCMNBMTRefund.currentMonth = Month + 1;
        DMRCMNBMTRefund.currentYear = Year;
        // The date is shown as day/month/year without zero padding and with a trailing space, so
        // picker month 2 appears as 3.
        DMRCMNBMTRefund.fromDateView.setText(new StringBuilder()
                .append(DMRCMNBMTRefund.currentDay).append("/")
                .append(DMRCMNBMTRefund.currentMonth).append("/")
                .append(DMRCMNBMTRefund.currentYear).append(" "));
    }
}
