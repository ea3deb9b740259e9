/*
 * Asks the server to resend the sender OTP. It builds a DMRCO request from the ResponseString
 * session values, the typed sender mobile, the location values and the bank partner code. It wraps
 * the request as DMRCMN_ResendCOTP and hands it to DMRCMNBMTSend.postSoapRequest.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;

public final class ResendCotpClickListener implements View.OnClickListener {
    public ResendCotpClickListener(DMRCMNBMTSend activity) {
        this.send = activity;
    }

    public final DMRCMNBMTSend send;

    @Override
    public final void onClick(View v) {
        // Unlike SubmitCotpClickListener, this does not check senderMobField for empty text. The
        // typed value is inserted without XML escaping.
        String requestData = "<MRREQ>" +
                "<REQTYPE>DMRCO</REQTYPE>" +
                "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                "<CM>" + send.senderMobField.getText().toString() + "</CM>" +
                "<SPTP>" + Constants.SPTP + "</SPTP>" +
                "<LT>" + ResponseString.getLatitude() + "</LT>" +
                "<LG>" + ResponseString.getLongitude() + "</LG>" +
                "<GAC>" + ResponseString.getAccurcy() + "</GAC>" +
                "<BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP>" +
                "</MRREQ>";

        requestData = BasePage.soapRequestdata(requestData, "DMRCMN_ResendCOTP");

        // The tag given to postSoapRequest is the same operation name used when wrapping the
        // request.
        DMRCMNBMTSend.postSoapRequest(send, requestData, "DMRCMN_ResendCOTP");
    }
}
