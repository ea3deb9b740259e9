/*
 * Checks the add-recipient form for verification and starts it. Fields are trimmed and copied into
 * the activity, a bank must be chosen, and the account number and IFSC must be non-empty. Name and
 * mobile are not required here. When Constants.SPTP is "2", the activity's generateOtp(false)
 * runs. Otherwise verifyBeneficiary gets the trimmed name, account and IFSC, three empty strings
 * and 0.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.Constants;

public final class VerifyBeneficiaryClickListener implements View.OnClickListener {
    public VerifyBeneficiaryClickListener(DMRCMNAddRecipient activity) {
        this.recipient = activity;
    }

    public final DMRCMNAddRecipient recipient;

    @Override
    public final void onClick(View v) {
        // Trimming means an account or IFSC of only spaces, such as "   ", has length 0 and fails
        // its check.
        recipient.accountNo = recipient.acno.getText().toString().trim();
        recipient.ifscCode = recipient.ifsc.getText().toString().trim();
        recipient.recipientName = recipient.rec_name.getText().toString().trim();
        recipient.recipientMobile = recipient.rec_mobno.getText().toString().trim();

        if (recipient.bankAutoComplete.getText().toString().isEmpty()) {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.plsselectbank));
            recipient.bankAutoComplete.requestFocus();
            return;
        }

        if (recipient.bankId == 0) {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.plsselectbank));
            recipient.bankAutoComplete.requestFocus();
            return;
        }

        if (recipient.accountNo.length() <= 0) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Please Enter Account No");
            recipient.acno.requestFocus();
        } else if (this.recipient.ifscCode.length() <= 0) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Please Enter IFSC Code");
            recipient.ifsc.requestFocus();
        } else {
            if (Constants.SPTP.equals("2")) {
                recipient.generateOtp(false);
            } else {
                // recipientName may be empty here, since this path never checks it.
                recipient.verifyBeneficiary(recipient.recipientName, recipient.accountNo, recipient.ifscCode, "", "", "", 0);
            }
        }
    }
}
