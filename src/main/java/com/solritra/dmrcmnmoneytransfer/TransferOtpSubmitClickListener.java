/*
 * Click handler for the transfer OTP dialog on the send screen. If the OTP field holds text other
 * than spaces, it dismisses confirmDialog and passes the trimmed OTP to
 * DMRCMNBMTSend.submitTransfer, along with the recipient number and mode fixed when this listener
 * was built. Otherwise it shows an error dialog and leaves the dialog open.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.customView.SmartInputField;

public final class TransferOtpSubmitClickListener implements View.OnClickListener {
    public final SmartInputField otpField;
    public final String recipientNo;
    public final DMRCMNBMTSend send;
    public final int mode;

    public TransferOtpSubmitClickListener(DMRCMNBMTSend send, SmartInputField otpField, String recipientNo, int mode) {
        this.send = send;
        this.otpField = otpField;
        this.recipientNo = recipientNo;
        this.mode = mode;
    }

    public final void onClick(View view) {
        // The emptiness check and the OTP passed on both use the trimmed text.
        if (!this.otpField.getText().toString().trim().isEmpty()) {
            // The dialog is dismissed before submitTransfer runs.
            this.send.confirmDialog.dismiss();
            // The final argument is the fixed value 2.
            DMRCMNBMTSend.submitTransfer(this.send, this.recipientNo, this.mode, this.otpField.getText().toString().trim(), 2);
            return;
        }
        DMRCMNBasePage.showErrorDialog(this.send, "Please Enter Otp");
    }
}
