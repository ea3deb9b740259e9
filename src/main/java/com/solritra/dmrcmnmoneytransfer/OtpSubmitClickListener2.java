package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.customView.SmartInputField;

public final class OtpSubmitClickListener2 implements View.OnClickListener {
    public final SmartInputField otpField;
    public final String recipientNo;
    public final DMRCMNBMTSend send;
    public final int mode;

    public OtpSubmitClickListener2(DMRCMNBMTSend dMRCMNBMTSend, SmartInputField smartInputField, String str, int i) {
        this.send = dMRCMNBMTSend;
        this.otpField = smartInputField;
        this.recipientNo = str;
        this.mode = i;
    }

    public final void onClick(View view) {
        // The emptiness check and the OTP passed on both use the trimmed text.
        if (!this.otpField.getText().toString().trim().isEmpty()) {
            // Dismissed before submitting, so the confirm dialog is not left open during the
            // transfer request.
            this.send.confirmDialog.dismiss();
            DMRCMNBMTSend.submitTransfer(this.send, this.recipientNo, this.mode, this.otpField.getText().toString().trim(), 2);
            return;
        }
        DMRCMNBasePage.showErrorDialog(this.send, "Please Enter Otp");
    }
}
