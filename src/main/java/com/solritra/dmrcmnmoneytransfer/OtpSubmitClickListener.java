package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class OtpSubmitClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public OtpSubmitClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public final void onClick(View v) {
        // The OTP is trimmed, so a value of only spaces counts as empty. An empty value sets a
        // field error and sends nothing.
        recipient.emptyTextB = recipient.inputOtpSafe.getText().toString().trim();
        if (recipient.emptyTextB.isEmpty()) {
            recipient.inputOtpSafe.setError("Please Enter OTP");
        } else {
            recipient.verifyBeneficiary(recipient.unusedTextA, recipient.unusedTextD, recipient.unusedTextC, recipient.emptyTextA, recipient.emptyTextC, recipient.emptyTextB, 2);
        }
    }
}
