/*
 * Handles the reply to the eKYC request. Both callbacks close the progress dialog first. Network
 * errors and unparsable replies show the common error and reset ekycState to 0. A status of 0
 * closes the dialogs and keyboard, then continues according to the static kycMode. A nonzero
 * status shows the server's message. An empty reply does nothing beyond closing the progress
 * dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public final class EkycResponseListener implements StringRequestListener {
    public final DMRCMNBMTSend sendActivity;
    /**
     * Holds the customer number supplied by EkycClickListener, used as the argument to
     * proceedWithCustomer.
     */
    public final String requestTag;

    public EkycResponseListener(DMRCMNBMTSend sendActivity, String requestTag) {
        this.sendActivity = sendActivity;
        this.requestTag = requestTag;
    }

    @Override
    public final void onError(ANError anError) {
        BasePage.closeProgressDialog();
        if (anError.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(anError, new StringBuilder("onError errorCode : "), sendActivity.tag);
            ErrorBodyLogger.logErrorBody(anError, new StringBuilder("onError errorBody : "), sendActivity.tag);
            ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), sendActivity.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), sendActivity.tag);
        }
        DMRCMNBasePage.showErrorDialog(sendActivity, sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
        // Resetting ekycState happens only on failure paths; a nonzero server status leaves it as
        // it was.
        sendActivity.ekycState = 0;
    }

    @Override
    public final void onResponse(String response) {
        BasePage.closeProgressDialog();
        if (!response.isEmpty()) {
            try {
                // Same brace cut as the bank-list reply; text without "{" throws and falls into
                // the outer catch.
                String extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject responseObject = new JSONObject(extractedJson);
                Log.d(sendActivity.tag, "" + responseObject);

                JSONObject mrRespObject = responseObject.getJSONObject("MRRESP");
                if (mrRespObject.getInt("STCODE") == 0) {
                    Dialog dialog = sendActivity.dialog;
                    // The general dialog is checked for null and visibility first. ekycDialog,
                    // dismissed below, has no such check, so a null there throws into the outer
                    // catch.
                    if (dialog != null && dialog.isShowing()) sendActivity.dialog.dismiss();

                    View currentFocus = sendActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager imm = (InputMethodManager) sendActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Java assertions are off unless enabled, so a null manager would instead
                        // throw on the next line and be caught below.
                        assert imm != null;
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }

                    sendActivity.ekycDialog.dismiss();

                    // Modes 1 and 3 continue with the customer directly. Any other mode submits a
                    // further eKYC request using the number currently in the customer field.
                    if (DMRCMNBMTSend.kycMode == 1 || DMRCMNBMTSend.kycMode == 3) {
                        try {
                            sendActivity.proceedWithCustomer(requestTag);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            DMRCMNBasePage.showErrorDialog(sendActivity, sendActivity.getString(com.example.commonutils.R.string.error_occured));
                        }
                    } else {
                        String customerNo = sendActivity.customerNoField.getText().toString();
                        DMRCMNBMTSend.submitEkycRequest(sendActivity, customerNo);
                    }
                } else {
                    // A nonzero status shows STMSG as the message and keeps the dialogs open.
                    DMRCMNBasePage.showErrorDialog(sendActivity, mrRespObject.getString("STMSG"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(sendActivity, sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
                sendActivity.ekycState = 0;
            }
        }
    }
}
