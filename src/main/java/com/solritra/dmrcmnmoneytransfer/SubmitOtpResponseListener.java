package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the reply to the beneficiary OTP submission. On success it rebuilds the shared recipient
 * list, clears the add-recipient form and shows a confirmation that finishes the screen.
 */
public final class SubmitOtpResponseListener implements StringRequestListener {
    public final SubmitAboOtpClickListener owner;

    public SubmitOtpResponseListener(SubmitAboOtpClickListener submitAboOtpClickListener) {
        this.owner = submitAboOtpClickListener;
    }

    /**
     * Code and body are logged only when the error carries a non-zero code. The detail is logged
     * in every case.
     */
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
        JSONArray jSONArray;
        DMRCMNRecepientDetailGeSe geSe;
        JSONObject jSONObject;
        DMRCMNRecepientDetailGeSe geSe2;
        Log.d(this.owner.recipient.tag, str); if (!str.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Only the text from the first '{' to the last '}' is parsed, so surrounding text
                // is dropped. If either brace is missing, substring or the JSON parser throws, and
                // the catch shows the common error.
                JSONObject jSONObject2 = new JSONObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
                Log.d(this.owner.recipient.tag, "" + jSONObject2);
                JSONObject jSONObject3 = jSONObject2.getJSONObject("MRRESP");
                // STCODE 0 means success. Any other code shows STMSG itself as the error text.
                if (jSONObject3.getInt("STCODE") == 0) {
                    // The static list is cleared before refilling, so it holds only this reply's
                    // recipients.
                    DMRCMNBMTSend.recipientList.clear();
                    // STMSG may be an array or a single object. Both forms map the same keys, and
                    // any other type leaves the list empty.
                    Object obj = jSONObject3.get("STMSG");
                    if (obj instanceof JSONArray) {
                        jSONArray = jSONObject3.getJSONArray("STMSG");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject4 = jSONArray.getJSONObject(i);
                            geSe2 = new DMRCMNRecepientDetailGeSe();
                            geSe2.setRecepientNo(jSONObject4.getString("RNO"));
                            geSe2.setRecepientId(jSONObject4.getString("RID"));
                            geSe2.setRecepientName(jSONObject4.getString("RNM"));
                            geSe2.setRecepientMob(jSONObject4.getString("RMNO"));
                            geSe2.setRecepientBank(jSONObject4.getString("RBNM"));
                            geSe2.setRecepientIFSC(jSONObject4.getString("RIFSC"));
                            geSe2.setRecepientAcNo(jSONObject4.getString("RACNO"));
                            // A missing key in any entry throws. The common error is then shown,
                            // and the entries added before it stay in the list.
                            geSe2.setAPIStatus(jSONObject4.getInt("ASTATUS"));
                            DMRCMNBMTSend.recipientList.add(geSe2);
                        }
                    } else if (obj instanceof JSONObject) {
                        jSONObject = jSONObject3.getJSONObject("STMSG");
                        geSe = new DMRCMNRecepientDetailGeSe();
                        geSe.setRecepientNo(jSONObject.getString("RNO"));
                        geSe.setRecepientId(jSONObject.getString("RID"));
                        geSe.setRecepientName(jSONObject.getString("RNM"));
                        geSe.setRecepientMob(jSONObject.getString("RMNO"));
                        geSe.setRecepientBank(jSONObject.getString("RBNM"));
                        geSe.setRecepientIFSC(jSONObject.getString("RIFSC"));
                        geSe.setRecepientAcNo(jSONObject.getString("RACNO"));
                        geSe.setAPIStatus(jSONObject.getInt("ASTATUS"));
                        DMRCMNBMTSend.recipientList.add(geSe);
                    }
                    // Form fields and the OTP are cleared before the dialog closes, so nothing
                    // from this recipient carries over.
                    this.owner.recipient.bankAutoComplete.setText("");
                    this.owner.recipient.acno.setText("");
                    this.owner.recipient.ifsc.setText("");
                    this.owner.recipient.rec_mobno.setText("");
                    this.owner.recipient.rec_name.setText("");
                    this.owner.recipient.benOTP.setText("");
                    this.owner.recipient.dialog.dismiss();
                    // The confirm handler finishes the screen with RESULT_OK.
                    DMRCMNBasePage.showBeneficiarySuccessDialog(this.owner.recipient, new FinishActivityListener(this));
                    return;
                }
                DMRCMNBasePage.showErrorDialog(this.owner.recipient, jSONObject3.getString("STMSG"));
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
