package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;

public final class SendOtpClickListener2 implements View.OnClickListener {
    public final DMRCMNBMTSend send;
    public final DMRCMNBMTSend.OtpSubmitCallback callback;

    public SendOtpClickListener2(DMRCMNBMTSend activity, DMRCMNBMTSend.OtpSubmitCallback cb) {
        this.send = activity;
        this.callback = cb;
    }

    @Override
    public final void onClick(View v) {
        String otp = send.cotpField.getText().toString();
        if (otp.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Enter OTP");
            return;
        }
        // An empty OTP is rejected before any progress dialog appears. A non-empty OTP and the
        // callback go to submitOtp.
        BasePage.showProgressDialog(send);
        send.submitOtp(otp, callback);
    }
}
