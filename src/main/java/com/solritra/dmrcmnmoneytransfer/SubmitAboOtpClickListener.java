/*
 * Reads the OTP typed in the add-recipient dialog and stops with an error dialog if it is empty.
 * Otherwise it shows the progress dialog and sends a DMRSABO request. The request carries the
 * mobile number, the SMS password, the stored customer number, the screen's recipientNo, that OTP,
 * SPTP and the bank partner code, posted as DMRCMN_SubmitABOTP to AppService.asmx.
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
 * Submits the beneficiary OTP typed in the add-recipient dialog. SubmitAboOtpResponseListener handles
 * the reply.
 */
public final class SubmitAboOtpClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public SubmitAboOtpClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    public final void onClick(View view) {
        String otp = this.recipient.benOTP.getText().toString();
        // The equals check matches the same case as isEmpty. Text of spaces only is not empty, so
        // it is sent.
        if (otp.isEmpty() || otp.equals("")) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Kindly Enter OTP");
            return;
        }
        // Shown only after the OTP check passes, so an empty field never leaves a dialog open.
        BasePage.showProgressDialog(this.recipient);
        // The OTP goes into the request untrimmed, exactly as typed.
        String soapRequest = BasePage.soapRequestdata(new StringBuilder("<MRREQ><REQTYPE>").append("DMRSABO").append("</REQTYPE><MOBILENO>").append(ResponseString.getMobno()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd()).append("</SMSPWD><CM>").append(this.recipient.prefs.preferences.getString(SessionPrefs.customerNoKey, "")).append("</CM><RNO>").append(this.recipient.recipientNo).append("</RNO><OTP>").append(otp).append("</OTP><SPTP>").append(Constants.SPTP).append("</SPTP><BNKPP>").append(DMRCMNBMTSend.bankPartnerCode).append("</BNKPP></MRREQ>").toString(), "DMRCMN_SubmitABOTP");
        AndroidNetworking.post(new StringBuilder().append(CommonSettingGeSe.getURL()).append("AppService.asmx").toString()).setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setTag("DMRCMN_SubmitABOTP").setPriority(Priority.HIGH).build().getAsString(new SubmitAboOtpResponseListener(this));
    }
}
