package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens a date picker on the refund screen's to date; RefundToDateSetListener stores the pick.
 */
public final class ToDateClickListener implements View.OnClickListener {
    public final DMRCMNBMTRefund refund;

    public ToDateClickListener(DMRCMNBMTRefund refund) {
        this.refund = refund;
    }

    @Override
    public final void onClick(View v) {
        refund.toDatePickerDialog = new DatePickerDialog(refund, new RefundToDateSetListener(),
                DMRCMNBMTRefund.toyear, DMRCMNBMTRefund.tomonth - 1, DMRCMNBMTRefund.today);
        refund.toDatePickerDialog.show();
    }
}
