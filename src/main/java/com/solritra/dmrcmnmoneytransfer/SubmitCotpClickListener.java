/*
 * Handles submit on the sender-OTP step of the send screen, choosing what to do by send.mode once
 * a sender mobile is typed. In mode 0 it hands off to DMRCMNBMTSend.requestOtp. In mode 2 it
 * builds a DMRSCO request with the typed OTP and the ResponseString location and posts it. Any
 * other mode does nothing.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

public final class SubmitCotpClickListener implements View.OnClickListener {
    public SubmitCotpClickListener(DMRCMNBMTSend activity) {
        this.send = activity;
    }

    public final DMRCMNBMTSend send;

    @Override
    public final void onClick(View v) {
        String senderMobile = send.senderMobField.getText().toString();

        if (senderMobile.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(send, "Kindly Provide Sender Mobile No.");
            return;
        }

        // mode 0 requests an OTP for the sender, mode 2 submits the entered OTP
        int mode = send.mode;
        // requestOtp is given the mobile already read, and this listener returns at once.
        if (mode == 0) {
            DMRCMNBMTSend.requestOtp(send, senderMobile);
            return;
        }

        if (mode == 2) {
            // An empty OTP stops here with an error, and no request is sent.
            String otp = send.otpField.getText().toString();
            if (otp.isEmpty()) {
                DMRCMNBasePage.showErrorDialog(send, "Kindly Provide OTP");
                return;
            }

            // The fields are read again here. The text matches senderMobile and otp because
            // nothing runs in between. Values go in without XML escaping.
            String requestData = "<MRREQ>" +
                    "<REQTYPE>DMRSCO</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<CM>" + send.senderMobField.getText().toString() + "</CM>" +
                    "<OTP>" + send.otpField.getText().toString() + "</OTP>" +
                    "<SPTP>" + Constants.SPTP + "</SPTP>" +
                    "<LT>" + ResponseString.getLatitude() + "</LT>" +
                    "<LG>" + ResponseString.getLongitude() + "</LG>" +
                    "<GAC>" + ResponseString.getAccurcy() + "</GAC>" +
                    "<BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP>" +
                    "</MRREQ>";

            // Wraps the body in a SOAP envelope for DMRCMN_SubmitCOTP, the same name used as the
            // request tag.
            requestData = BasePage.soapRequestdata(requestData, "DMRCMN_SubmitCOTP");

            // The reply goes to SubmitCotpResponseListener, which is given this listener.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(requestData.getBytes())
                    .setTag("DMRCMN_SubmitCOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new SubmitCotpResponseListener(this));
        }
    }
}
