/*
 * Handles the reply to the DMRGO request that SendOtpClickListener posts. On STCODE 0 it stores
 * OTPREF as send.otpReference and shows STMSG in a success dialog. Any other STCODE shows STMSG as
 * an error. A network error or a reply that fails to parse shows the common error string and
 * resets send.retryCount to 0.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public final class GenerateOtpResponseListener implements StringRequestListener {
    public final DMRCMNBMTSend send;

    public GenerateOtpResponseListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    /**
     * Here the progress dialog closes before anything is logged.
     */
    public final void onError(ANError error) {
        BasePage.closeProgressDialog();
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), this.send.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), this.send.tag);
        }
        ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), this.send.tag);
        DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
        this.send.retryCount = 0;
    }

    public final void onResponse(String response) {
        // Closed before the empty check, so an empty reply only closes the dialog and shows
        // nothing.
        BasePage.closeProgressDialog();
        if (!response.isEmpty()) {
            try {
                // The JSON is cut from the first '{' to the last '}'. If the reply has no braces,
                // substring throws and the catch handles it.
                JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.send.tag, "" + json);
                JSONObject mrResponse = json.getJSONObject("MRRESP");
                if (mrResponse.getInt("STCODE") == 0) {
                    // A later successful reply overwrites this reference.
                    this.send.otpReference = mrResponse.getString("OTPREF");
                    DMRCMNBasePage.showSuccessDialog(this.send, mrResponse.getString("STMSG"));
                    return;
                }
                // Unlike onError and the catch, a non-zero STCODE leaves retryCount unchanged.
                DMRCMNBasePage.showErrorDialog(this.send, mrResponse.getString("STMSG"));
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
                this.send.retryCount = 0;
            }
        }
    }
}
