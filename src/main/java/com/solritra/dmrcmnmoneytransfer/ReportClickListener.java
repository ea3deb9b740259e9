package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

/**
 * Button handler that starts the refund search on its refund screen.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final DMRCMNBMTRefund refund;

    public ReportClickListener(DMRCMNBMTRefund refund) {
        this.refund = refund;
    }

    @Override
    public final void onClick(View view) {
        refund.submitReport();
    }
}
