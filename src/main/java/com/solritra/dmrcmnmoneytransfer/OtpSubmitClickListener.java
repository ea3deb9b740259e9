/*
 * Submits the OTP typed in the verify dialog by calling verifyBeneficiary on the
 * DMRCMNAddRecipient screen with that screen's recipient details.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class OtpSubmitClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public OtpSubmitClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public final void onClick(View v) {
        // The text is trimmed and stored on the screen before the check, so input of only spaces
        // counts as empty and gets the inline error instead of a request.
        recipient.enteredOtp = recipient.inputOtpSafe.getText().toString().trim();
        if (recipient.enteredOtp.isEmpty()) {
            recipient.inputOtpSafe.setError("Please Enter OTP");
        } else {
            // Same call as OtpRequestListener's no-OTP path, but here pidData and the entered OTP
            // fill the two slots that path leaves empty.
            recipient.verifyBeneficiary(recipient.recipientName, recipient.accountNo, recipient.ifscCode, recipient.otpReference, recipient.pidData, recipient.enteredOtp, 2);
        }
    }
}
