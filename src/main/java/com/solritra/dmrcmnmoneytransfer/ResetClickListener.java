/*
 * On click, abandons a transfer in progress. The selected recipient is cleared, the amount, SMS
 * pin and recipient fields are blanked, IMPS is checked again as the default mode, and the
 * transfer dialog is closed.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend activity;

    public ResetClickListener(DMRCMNBMTSend activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectedRecipient = null;
        activity.amountInput.setText("");
        activity.smsPinInput.setText("");
        activity.recipientNameView.setText("");
        activity.recipientAccountView.setText("");
        activity.impsRadio.setChecked(true);
        activity.transferDialog.dismiss();
    }
}
