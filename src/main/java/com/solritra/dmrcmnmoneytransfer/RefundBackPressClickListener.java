/*
 * Passes a tap to the refund screen's OnBackPressedDispatcher, the same way as the system back
 * button, but only when SafeClickListener.checkValidation() returns true.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.example.commonutils.SafeClickListener;

public final class RefundBackPressClickListener implements View.OnClickListener {
    public RefundBackPressClickListener(DMRCMNBMTRefund activity) {
        this.refund = activity;
    }

    public final DMRCMNBMTRefund refund;

    @Override
    public final void onClick(View v) {
        if (!SafeClickListener.checkValidation()) return;
        refund.getOnBackPressedDispatcher().onBackPressed();
    }
}
