package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

/**
 * Handles the reply to resending the beneficiary OTP. The server message is shown as a toast
 * whatever the status code.
 */
public final class ResendOtpResponseListener implements StringRequestListener {
    public final ResendAboOtpClickListener owner;

    public ResendOtpResponseListener(ResendAboOtpClickListener owner) {
        this.owner = owner;
    }

    public final void onError(ANError aNError) {
        StringBuilder sb;
        String str;
        if (aNError.getErrorCode() != 0) {
            String str2 = this.owner.recipient.tag;
            ErrorCodeLogger.logErrorCode(aNError, new StringBuilder("onError errorCode : "), str2);
            String str3 = this.owner.recipient.tag;
            ErrorBodyLogger.logErrorBody(aNError, new StringBuilder("onError errorBody : "), str3);
            sb = new StringBuilder("onError errorDetail : ");
            str = this.owner.recipient.tag;
        } else {
            sb = new StringBuilder("onError errorDetail : ");
            str = this.owner.recipient.tag;
        }
        ErrorDetailLogger.logErrorDetail(aNError, sb, str);
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    public final void onResponse(String str) {
        Log.d(this.owner.recipient.tag, str); if (!str.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Parses only the span from the first '{' to the last '}'. A missing brace throws
                // into the catch.
                JSONObject jSONObject = new JSONObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
                Log.d(this.owner.recipient.tag, "" + jSONObject);
                JSONObject jSONObject2 = jSONObject.getJSONObject("MRRESP");
                if (jSONObject2.getInt("STCODE") == 0) {
                    // The resend link is disabled only on STCODE 0, so a failed resend can be
                    // tried again.
                    this.owner.recipient.resendOTP.setEnabled(false);
                }
                // 1 is Toast.LENGTH_LONG. STMSG is shown on success and failure alike.
                Toast.makeText(this.owner.recipient, jSONObject2.getString("STMSG"), 1).show();
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
