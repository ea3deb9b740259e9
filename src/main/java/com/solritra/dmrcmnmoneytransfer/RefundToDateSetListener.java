package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class RefundToDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker view, int Year, int Month, int Day) {
        DMRCMNBMTRefund.today = Day;
        // DatePicker months are zero-based
        DMRCMNBMTRefund.tomonth = Month + 1;
        DMRCMNBMTRefund.toyear = Year;
        // Shown in the same form as the from date.
        DMRCMNBMTRefund.toDate.setText(new StringBuilder()
                .append(DMRCMNBMTRefund.today).append("/")
                .append(DMRCMNBMTRefund.tomonth).append("/")
                .append(DMRCMNBMTRefund.toyear).append(" "));
    }
}
