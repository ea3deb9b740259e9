package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

/**
 * Handles the OTP-generation reply. On success, OTPREF is kept on the send screen as otpReference.
 */
public final class GenerateOtpResponseListener implements StringRequestListener {
    public final DMRCMNBMTSend send;

    public GenerateOtpResponseListener(DMRCMNBMTSend dMRCMNBMTSend) {
        this.send = dMRCMNBMTSend;
    }

    public final void onError(ANError aNError) {
        StringBuilder sb;
        String str;
        // Closed first, before logging and the error dialog.
        BasePage.closeProgressDialog();
        if (aNError.getErrorCode() != 0) {
            String str2 = this.send.tag;
            ErrorCodeLogger.logErrorCode(aNError, new StringBuilder("onError errorCode : "), str2);
            String str3 = this.send.tag;
            ErrorBodyLogger.logErrorBody(aNError, new StringBuilder("onError errorBody : "), str3);
            sb = new StringBuilder("onError errorDetail : ");
            str = this.send.tag;
        } else {
            sb = new StringBuilder("onError errorDetail : ");
            str = this.send.tag;
        }
        ErrorDetailLogger.logErrorDetail(aNError, sb, str);
        DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
        // retryCount is reset after a network failure and after a parse failure, but not when the
        // server returns a non-zero STCODE.
        this.send.retryCount = 0;
    }

    public final void onResponse(String str) {
        // Closed before the empty check, so an empty reply still removes the progress dialog.
        BasePage.closeProgressDialog();
        if (!str.isEmpty()) {
            try {
                // Parses only the span from the first '{' to the last '}'. A missing brace throws
                // into the catch below.
                JSONObject jSONObject = new JSONObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
                Log.d(this.send.tag, "" + jSONObject);
                JSONObject jSONObject2 = jSONObject.getJSONObject("MRRESP");
                if (jSONObject2.getInt("STCODE") == 0) {
                    // Set only on STCODE 0. A failing reply keeps whatever reference was stored
                    // before.
                    this.send.otpReference = jSONObject2.getString("OTPREF");
                    DMRCMNBasePage.showSuccessDialog(this.send, jSONObject2.getString("STMSG"));
                    return;
                }
                DMRCMNBasePage.showErrorDialog(this.send, jSONObject2.getString("STMSG"));
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
                this.send.retryCount = 0;
            }
        }
    }
}
