/*
 * Handles the server reply to an account verification request made from a DMRCMNAddRecipient
 * screen and writes the outcome back into that screen's dialogs and fields. onError logs the
 * failure, closes the progress dialog and shows the common error text. onResponse pulls the JSON
 * object out of the reply and branches on MRRESP.STCODE. All UI work goes through the screen
 * passed to the constructor.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public final class AccountVerifyListener implements StringRequestListener {
    /**
     * The screen whose tag is used for logging and whose dialogs and rec_name field are updated;
     * it is set once and never replaced.
     */
    public final DMRCMNAddRecipient recipient;

    public AccountVerifyListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public final void onError(ANError error) {
        // In this networking library an error code of 0 means no HTTP response came back, so only
        // the detail is logged; any other code also logs the code and body.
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
                // Only the text from the first '{' to the last '}' is parsed, which drops whatever
                // wraps the JSON. For example, for ab{"k":1}cd the indexes are 2 and 8, and
                // substring(2, 9) gives {"k":1}. A reply with no '{' makes substring throw, which
                // lands in the catch below.
                int intIndex = response.indexOf("{");
                int lastIndex = response.lastIndexOf("}");
                String testresult = response.substring(intIndex, lastIndex + 1);
                JSONObject mainObject = new JSONObject(testresult);
                Log.d(recipient.tag, mainObject + "");
                JSONObject MRRESPObject = mainObject.getJSONObject("MRRESP");
                int statusCode = MRRESPObject.getInt("STCODE");
                if (statusCode == 0) {
                    // verifyOtpSafeDialog may never have been shown, so it is checked for null.
                    if (recipient.verifyOtpSafeDialog != null) recipient.verifyOtpSafeDialog.dismiss();
                    DMRCMNBasePage.showSuccessDialog(recipient, MRRESPObject.getString("STMSG"));
                    recipient.rec_name.setText(MRRESPObject.getString("RNM"));
                } else {
                    DMRCMNBasePage.showErrorDialog(recipient, MRRESPObject.getString("STMSG"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        }
    }
}
