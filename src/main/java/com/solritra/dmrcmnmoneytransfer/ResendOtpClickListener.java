/*
 * Asks the server to send the OTP again. transferMode 1 sends a DMRCO request with the sender
 * mobile field and location. Any other mode sends DMRDBO with the stored customer mobile and
 * recipientNo. The request is wrapped as SOAP under a matching tag and handed to
 * DMRCMNBMTSend.sendRequest, with the progress dialog already shown.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;

public final class ResendOtpClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend sendActivity;

    public ResendOtpClickListener(DMRCMNBMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }

    @Override
    public final void onClick(View view) {
        BasePage.showProgressDialog(sendActivity);

        // The customer mobile comes from the on-screen sender field in mode 1, and from the
        // session preferences (default "") in other modes.
        String paycode = sendActivity.transferMode == 1
                ? "<MRREQ><REQTYPE>DMRCO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + sendActivity.senderMobField.getText().toString() + "</CM><SPTP>" + Constants.SPTP + "</SPTP><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>"
                : "<MRREQ><REQTYPE>DMRDBO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + sendActivity.prefs.preferences.getString(SessionPreferences.customerMobileKey, "") + "</CM><RNO>" + sendActivity.recipientNo + "</RNO><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

        // The tag uses the same transferMode test as the request, so the two always describe the
        // same variant.
        String requestTag = sendActivity.transferMode == 1 ? "DMRCMN_ResendCOTP" : "DMRCMN_ResendDBOTP";
        String soapRequest = BasePage.soapRequestdata(paycode, requestTag);

        DMRCMNBMTSend.sendRequest(sendActivity, soapRequest, requestTag);
    }
}
