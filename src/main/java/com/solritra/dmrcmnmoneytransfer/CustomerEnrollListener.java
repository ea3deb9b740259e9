/*
 * Handles the reply to the customer-enrol request sent by CustomerEnrollClickListener and drives
 * the next step on the DMRCMNBMTSend screen. Errors are logged and shown as the common error text.
 * A successful reply closes the sender dialog and, depending on OTPREQ, either opens the OTP row
 * or asks the user to confirm verifying the enrolled number. The mobile number captured at send
 * time is kept here for those later steps and for OtpDialogCallback.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public final class CustomerEnrollListener implements StringRequestListener {
    /**
     * The click listener that sent the request; parent.send is the screen every update goes to.
     */
    public final CustomerEnrollClickListener parent;
    /**
     * The sender number as typed when the request was sent, kept because the form field is cleared
     * on success.
     */
    public final String mobileNo;
    public CustomerEnrollListener(CustomerEnrollClickListener parent, String mobileNo) {
        this.parent = parent;
        this.mobileNo = mobileNo;
    }

    @Override
    public final void onError(ANError error) {
        BasePage.closeProgressDialog();
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), parent.send.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), parent.send.tag);
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), parent.send.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), parent.send.tag);
        }
        DMRCMNBasePage.showErrorDialog(parent.send, parent.send.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        Log.d(parent.send.tag, response);
        if (!response.isEmpty()) {
            try {
                // The JSON is cut from the first '{' to the last '}' of the reply; a reply without
                // '{' makes substring throw, and the catch handles it.
                int intIndex = response.indexOf("{");
                int lastIndex = response.lastIndexOf("}");
                String testresult = response.substring(intIndex, lastIndex + 1);
                JSONObject mainObject = new JSONObject(testresult);
                Log.d(parent.send.tag, mainObject + "");
                JSONObject MRRESPObject = mainObject.getJSONObject("MRRESP");
                int statusCode = MRRESPObject.getInt("STCODE");

                // The progress dialog is closed only after STCODE has been read; a parse failure
                // before this point is handled by the close in the catch.
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    int otpRequested = MRRESPObject.getInt("OTPREQ");
                    parent.send.otpState = 1;
                    // Clearing the form field and closing the sender dialog happen for both OTPREQ
                    // outcomes, before the branch below.
                    parent.send.senderMobileField.setText("");
                    parent.send.senderDialog.dismiss();
                    // OTPREQ 1 asks for an OTP: the enrolled number goes into the verified field
                    // and the OTP row opens. Otherwise otpState is reset to 0 and a confirm dialog
                    // offers to verify the enrolled number.
                    if (otpRequested == 1) {
                        parent.send.otpState = 1;

                        parent.send.senderMobField.setText(mobileNo);
                        parent.send.openOtpRow("");


                    } else {
                        parent.send.otpState = 0;
                        DMRCMNBasePage.showConfirmDialog(parent.send, MRRESPObject.getString("STMSG"), new OtpDialogCallback(CustomerEnrollListener.this));
                    }
                } else {
                    DMRCMNBasePage.showErrorDialog(parent.send, MRRESPObject.getString("STMSG"));
                }

            } catch (Exception e) {
                BasePage.closeProgressDialog();
                DMRCMNBasePage.showErrorDialog(parent.send, parent.send.getResources().getString(com.example.commonutils.R.string.common_error));
                e.printStackTrace();
            }
        } else {
            DMRCMNBasePage.showErrorDialog(parent.send, parent.send.getResources().getString(com.example.commonutils.R.string.common_error));
        }

    }
}
