/*
 * Sends the DMRGO request that asks the server to generate an OTP for the send screen. The request
 * carries the trimmed mobile number and SMS password, the stored customer number, the latitude,
 * longitude and accuracy, SPTP and the bank partner code. It is posted as the SOAP call
 * DMRCMN_GenerateOTP to AppService.asmx, and GenerateOtpResponseListener handles the reply.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

public final class SendOtpClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend send;

    public SendOtpClickListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    public final void onClick(View view) {
        // Here the request is built before the progress dialog is shown, and only the mobile
        // number and SMS password are trimmed.
        String soapRequest = BasePage.soapRequestdata(new StringBuilder("<MRREQ><REQTYPE>").append("DMRGO").append("</REQTYPE><MOBILENO>").append(ResponseString.getMobno().trim()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd().trim()).append("</SMSPWD><CUSTOMERNO>").append(this.send.prefs.preferences.getString(SessionPrefs.customerNoKey, "")).append("</CUSTOMERNO><LT>").append(ResponseString.getLatitude()).append("</LT><LG>").append(ResponseString.getLongitude()).append("</LG><GAC>").append(ResponseString.getAccurcy()).append("</GAC><SPTP>").append(Constants.SPTP).append("</SPTP><BNKPP>").append(DMRCMNBMTSend.bankPartnerCode).append("</BNKPP></MRREQ>").toString(), "DMRCMN_GenerateOTP");
        BasePage.showProgressDialog(this.send);
        // The tag matches the SOAP method name, which lets the request be identified by that name.
        AndroidNetworking.post(new StringBuilder().append(CommonSettingGeSe.getURL()).append("AppService.asmx").toString()).setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setTag("DMRCMN_GenerateOTP").setPriority(Priority.HIGH).build().getAsString(new GenerateOtpResponseListener(this.send));
    }
}
