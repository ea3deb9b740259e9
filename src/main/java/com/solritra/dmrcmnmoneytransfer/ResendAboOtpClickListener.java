/*
 * Builds a DMRRABO request from the login mobile number, the SMS password, the customer number
 * read from preferences, the screen's recipientNo and the bank partner code. It wraps the request
 * as a SOAP call named DMRCMN_ResendABOTP and posts it to AppService.asmx under the configured
 * base URL.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

/**
 * Asks the server to resend the beneficiary OTP for the recipient on the add-recipient screen.
 * ResendAboOtpResponseListener handles the reply.
 */
public final class ResendAboOtpClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public ResendAboOtpClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    public final void onClick(View view) {
        // Shown before the request is built. ResendAboOtpResponseListener closes it when a reply
        // or an error arrives.
        BasePage.showProgressDialog(this.recipient);
        String soapRequest = BasePage.soapRequestdata(new StringBuilder("<MRREQ><REQTYPE>").append("DMRRABO").append("</REQTYPE><MOBILENO>").append(ResponseString.getMobno()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd()).append("</SMSPWD><CM>").append(this.recipient.prefs.preferences.getString(SessionPrefs.customerNoKey, "")).append("</CM><RNO>").append(this.recipient.recipientNo).append("</RNO><SPTP>").append(Constants.SPTP).append("</SPTP><BNKPP>").append(DMRCMNBMTSend.bankPartnerCode).append("</BNKPP></MRREQ>").toString(), "DMRCMN_ResendABOTP");
        // The listener is given this click listener, not the screen, and reaches the screen
        // through its recipient field.
        AndroidNetworking.post(new StringBuilder().append(CommonSettingGeSe.getURL()).append("AppService.asmx").toString()).setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setTag("DMRCMN_ResendABOTP").setPriority(Priority.HIGH).build().getAsString(new ResendAboOtpResponseListener(this));
    }
}
