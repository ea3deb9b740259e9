/*
 * Handles the reply to an OTP request for adding a recipient on a DMRCMNAddRecipient screen. A
 * non-zero STCODE shows STMSG. On success the OTPREF reference is stored on the screen. For a
 * first request, OTPREQ decides whether the verify dialog opens or the beneficiary is verified at
 * once.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public final class OtpRequestListener implements StringRequestListener {
    public final DMRCMNAddRecipient recipient;
    /**
     * True when the request was a resend, in which case only otpReference is updated and no dialog
     * or verification follows.
     */
    public final boolean resendOtp;

    public OtpRequestListener(DMRCMNAddRecipient recipient, boolean resendOtp) {
        this.recipient = recipient;
        this.resendOtp = resendOtp;
    }

    @Override
    public final void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), recipient.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), recipient.tag);
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), recipient.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), recipient.tag);
        }
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
    }


    @Override
    public final void onResponse(String response) {
        Log.d(recipient.tag, response);
        if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // As in the other listeners, the JSON between the first '{' and the last '}' is
                // parsed, and anything without a '{' ends in the catch.
                int intIndex = response.indexOf("{");
                int lastIndex = response.lastIndexOf("}");
                String testresult = response.substring(intIndex, lastIndex + 1);
                JSONObject mainObject = new JSONObject(testresult);
                Log.d("TAG", mainObject + "");
                JSONObject MRRESPObject = mainObject.getJSONObject("MRRESP");
                int statusCode = MRRESPObject.getInt("STCODE");
                if (statusCode != 0) {
                    DMRCMNBasePage.showErrorDialog(recipient, MRRESPObject.getString("STMSG"));
                    return;
                }
                // otpReference is written on every successful reply and is the value
                // OtpSubmitClickListener later passes to verifyBeneficiary.
                recipient.otpReference = MRRESPObject.getString("OTPREF");
                // A resent OTP only refreshes the reference
                if (resendOtp) return;
                // OTPREQ 1 opens the verify dialog so the user can type the OTP. Any other value
                // verifies at once, with empty strings in the two slots that otherwise carry
                // pidData and the entered OTP.
                if (MRRESPObject.getInt("OTPREQ") == 1) {
                    recipient.showVerifyDialog();
                } else {
                    recipient.verifyBeneficiary(recipient.recipientName, recipient.accountNo, recipient.ifscCode, recipient.otpReference, "", "", 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
