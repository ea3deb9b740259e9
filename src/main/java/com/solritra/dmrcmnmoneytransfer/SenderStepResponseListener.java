/*
 * Response handler for one sender step request, holding the send screen, the bottom sheet that
 * made the request, and the step to resume. Each reply first closes the progress dialog, and an
 * empty body then does nothing more. A nonempty body is trimmed to its outermost braces and
 * parsed. A nonzero STCODE shows STMSG as the error text and leaves the sheet open. Network errors
 * and parse failures, such as a missing MRRESP or STCODE, show the common error.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.json.JSONObject;

/**
 * Handles the reply to a sender step (the PAN). When STCODE is 0, it closes the bottom sheet and
 * resumes the send flow with the stored step.
 */
public final class SenderStepResponseListener implements StringRequestListener {
    public final DMRCMNBMTSend send;
    public final BottomSheetDialog dialog;
    /**
     * Passed unchanged to proceedWith after a successful reply; it is never read for any other
     * purpose.
     */
    public final DMRCMNBMTSend.OtpSubmitCallback step;
    public SenderStepResponseListener(DMRCMNBMTSend send, BottomSheetDialog dialog, DMRCMNBMTSend.OtpSubmitCallback step) {
        this.send = send;
        this.dialog = dialog;
        this.step = step;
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
                // substring throw, and the catch shows the common error.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject obj = new JSONObject(response);
                obj = obj.getJSONObject("MRRESP");

                int code = obj.getInt("STCODE");

                if (code == 0) {
                    // The sheet is dismissed before proceedWith runs, so the next step starts with
                    // it closed.
                    dialog.dismiss();
                    send.proceedWith(step);
                } else {
                    // For a nonzero code, STMSG is used as the message text in the error dialog.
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
