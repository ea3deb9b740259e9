/*
 * Submits the OTP typed in the send screen's cotpField. An empty field only shows an error.
 * Otherwise a progress dialog opens and send.submitOtp gets the code along with the callback given
 * at construction. The text is not trimmed, so a lone space counts as entered.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;

public final class SubmitAadhaarOtpClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend send;
    public final DMRCMNBMTSend.OtpSubmitCallback callback;

    public SubmitAadhaarOtpClickListener(DMRCMNBMTSend send, DMRCMNBMTSend.OtpSubmitCallback callback) {
        this.send = send;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        String otp = send.cotpField.getText().toString();
        if (otp.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Enter OTP");
            return;
        }
        BasePage.showProgressDialog(send);
        send.submitOtp(otp, callback);
    }
}
