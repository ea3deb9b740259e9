/*
 * Handles the server reply to a request made from the amount bottom sheet of the send screen. The
 * progress dialog is closed first; an empty body then does nothing more. Otherwise the body is
 * trimmed to its outermost braces and MRRESP.STCODE is read. With 0, the sheet is dismissed and
 * DMRCMNBMTSend.submitTransfer is called with the amount field's current text; with any other
 * code, STMSG is shown as the error. Network errors and parse failures, such as a missing MRRESP
 * or STCODE, end in the common error.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;

public final class SendAmountListener implements StringRequestListener {
    public final DMRCMNBMTSend send;
    public final BottomSheetDialog dialog;
    public SendAmountListener(DMRCMNBMTSend send, BottomSheetDialog dialog) {
        this.send = send;
        this.dialog = dialog;
    }

    @Override
    public final void onError(ANError anError) {
        if (anError.getErrorCode() != 0) {
            Log.d(send.tag, "onError errorCode : " + anError.getErrorCode());
            Log.d(send.tag, "onError errorBody : " + anError.getErrorBody());
            Log.d(send.tag, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(send.tag, "onError errorDetail : " + anError.getErrorDetail());
        }

        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(send, send.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        Log.d(send.tag, response);
        BasePage.closeProgressDialog();
        if (!response.isEmpty()) {
            try {
                // Keeps the text from the first '{' through the last '}'; a body with no '{' makes
                // substring throw into the catch.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject obj = new JSONObject(response);
                obj = obj.getJSONObject("MRRESP");

                int code = obj.getInt("STCODE");

                if (code == 0) {
                    dialog.dismiss();
                    // The amount is read from amountInput when the reply arrives, so an edit made
                    // while waiting is the value that gets submitted.
                    DMRCMNBMTSend.submitTransfer(send, send.amountInput.getText().toString());
                } else {
                    DMRCMNBasePage.showErrorDialog(send, obj.getString("STMSG"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                DMRCMNBasePage.showErrorDialog(send, send.getResources().getString(com.example.commonutils.R.string.common_error));
                BasePage.closeProgressDialog();
            }

        }
    }
}
