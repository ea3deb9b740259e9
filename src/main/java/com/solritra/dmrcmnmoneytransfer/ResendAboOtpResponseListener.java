/*
 * Handles the reply to the DMRRABO resend request. On STCODE 0 it disables the resend button, and
 * it shows STMSG as a long toast whatever the status. A network error, an empty reply or a reply
 * that fails to parse shows the common error string in a dialog instead. Errors are logged under
 * the add-recipient screen's tag.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

public final class ResendAboOtpResponseListener implements StringRequestListener {
    public final ResendAboOtpClickListener owner;

    public ResendAboOtpResponseListener(ResendAboOtpClickListener owner) {
        this.owner = owner;
    }

    public final void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), this.owner.recipient.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), this.owner.recipient.tag);
        }
        ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), this.owner.recipient.tag);
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    public final void onResponse(String response) {
        // The raw reply is logged before the empty check, so an empty reply is logged too.
        Log.d(this.owner.recipient.tag, response); if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Keeps the text from the first '{' to the last '}'. A reply without braces throws
                // into the catch.
                JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.owner.recipient.tag, "" + json);
                JSONObject mrResponse = json.getJSONObject("MRRESP");
                if (mrResponse.getInt("STCODE") == 0) {
                    // Disabled only on success, so after a failed resend the button stays usable
                    // for another try.
                    this.owner.recipient.resendOTP.setEnabled(false);
                }
                // STMSG is shown on success and failure alike.
                Toast.makeText(this.owner.recipient, mrResponse.getString("STMSG"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Also reached when MRRESP, STCODE or STMSG is missing, so no toast is shown in
                // that case.
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
