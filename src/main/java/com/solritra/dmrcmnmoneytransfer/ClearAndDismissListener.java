/*
 * Clears the beneficiary OTP field on the add-recipient screen and then dismisses its dialog, so
 * the typed OTP does not stay in the field.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class ClearAndDismissListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public ClearAndDismissListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    public final void onClick(View view) {
        this.recipient.benOTP.setText("");
        this.recipient.dialog.dismiss();
    }
}
