package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens a date picker on the refund screen's from date; RefundDateSetListener stores the pick.
 */
public final class FromDateClickListener implements View.OnClickListener {
    public final DMRCMNBMTRefund refund;

    public FromDateClickListener(DMRCMNBMTRefund refund) {
        this.refund = refund;
    }

    @Override
    public final void onClick(View v) {
        // The stored month is 1-based and the picker's is zero-based.
        refund.fromDatePickerDialog = new DatePickerDialog(refund, new RefundDateSetListener(),
                DMRCMNBMTRefund.year, DMRCMNBMTRefund.month - 1, DMRCMNBMTRefund.day);
        refund.fromDatePickerDialog.show();
    }
}
