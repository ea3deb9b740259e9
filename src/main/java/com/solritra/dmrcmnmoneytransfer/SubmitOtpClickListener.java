/*
 * Submits the OTP the user typed. Empty input is rejected. Otherwise the progress dialog is shown
 * and the request is built: DMRSCO with the sender mobile field and location for transferMode 1,
 * or DMRSDBO with the stored customer mobile and recipientNo for any other mode. It is wrapped as
 * SOAP under the matching tag and posted to AppService.asmx, and BeneficiaryResponseListener,
 * built with this click listener, handles the reply.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

public final class SubmitOtpClickListener implements View.OnClickListener {
    /**
     * The send screen supplying the OTP field, transfer mode, sender mobile, recipient number and
     * session preferences.
     */
    public final DMRCMNBMTSend sendActivity;

    public SubmitOtpClickListener(DMRCMNBMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }
    @Override
    public final void onClick(View view) {
        String enteredOtp = sendActivity.otpInput.getText().toString();

        // Only emptiness is checked, so an OTP of spaces or the wrong length still goes to the
        // server.
        if (enteredOtp.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(sendActivity, "Kindly Enter OTP");
            return;
        }

        BasePage.showProgressDialog(sendActivity);
        // Mode 1 takes the customer mobile from the on-screen field and adds location. Other modes
        // read it from session preferences and add recipientNo.
        String paycode = (sendActivity.transferMode == 1)
                ? "<MRREQ><REQTYPE>DMRSCO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + sendActivity.senderMobField.getText().toString() + "</CM><OTP>" + enteredOtp + "</OTP><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>"
                : "<MRREQ><REQTYPE>DMRSDBO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><CM>" + sendActivity.prefs.preferences.getString(SessionPreferences.customerMobileKey, "") + "</CM><RNO>" + sendActivity.recipientNo + "</RNO><OTP>" + enteredOtp + "</OTP><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

        // The tag uses the same transferMode test as the request, so "DMRCMN_SubmitCOTP" always
        // goes with DMRSCO.
        String requestTag = (sendActivity.transferMode == 1) ? "DMRCMN_SubmitCOTP" : "DMRCMN_SubmitDBOTP";
        String soapRequest = BasePage.soapRequestdata(paycode, requestTag);

        // No OkHttpClient is set here, so the 3-minute timeouts and balance interceptor used for
        // the eKYC request do not apply.
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequest.getBytes())
                .setTag(requestTag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new BeneficiaryResponseListener(this));
    }
}
