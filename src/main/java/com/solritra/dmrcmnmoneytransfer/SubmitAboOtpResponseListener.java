/*
 * Handles the reply to the DMRSABO OTP submission. On STCODE 0 it rebuilds
 * DMRCMNBMTSend.recipientList from STMSG, clears the add-recipient form and the OTP field,
 * dismisses the OTP dialog and shows the beneficiary success dialog. That dialog's
 * FinishActivityListener sets RESULT_OK and finishes the screen. Any other STCODE shows STMSG as
 * an error, and network errors, empty replies and parse failures show the common error string.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubmitAboOtpResponseListener implements StringRequestListener {
    public final SubmitAboOtpClickListener owner;

    public SubmitAboOtpResponseListener(SubmitAboOtpClickListener owner) {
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
        // The raw reply is logged before the empty check. An empty reply goes to the else branch,
        // which does not close the progress dialog.
        Log.d(this.owner.recipient.tag, response); if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Keeps the text from the first '{' to the last '}'. A reply without braces throws
                // into the catch.
                JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.owner.recipient.tag, "" + json);
                JSONObject mrResponse = json.getJSONObject("MRRESP");
                // A missing MRRESP or STCODE throws into the catch.
                if (mrResponse.getInt("STCODE") == 0) {
                    // recipientList is a static field of DMRCMNBMTSend, so clearing it here
                    // changes the list every user of that field sees. It is cleared before
                    // refilling so that no entries from an earlier reply remain.
                    DMRCMNBMTSend.recipientList.clear();
                    Object message = mrResponse.get("STMSG");
                    // STMSG may carry several recipients as an array or one recipient as an
                    // object. Any other type leaves recipientList empty and still takes the
                    // success path.
                    if (message instanceof JSONArray) {
                        JSONArray recipients = mrResponse.getJSONArray("STMSG");
                        for (int i = 0; i < recipients.length(); i++) {
                            JSONObject recipientJson = recipients.getJSONObject(i);
                            DMRCMNRecepientDetailGeSe recipient = new DMRCMNRecepientDetailGeSe();
                            recipient.setRecepientNo(recipientJson.getString("RNO"));
                            recipient.setRecepientId(recipientJson.getString("RID"));
                            recipient.setRecepientName(recipientJson.getString("RNM"));
                            recipient.setRecepientMob(recipientJson.getString("RMNO"));
                            recipient.setRecepientBank(recipientJson.getString("RBNM"));
                            recipient.setRecepientIFSC(recipientJson.getString("RIFSC"));
                            recipient.setRecepientAcNo(recipientJson.getString("RACNO"));
                            // ASTATUS is read as an int, and a non-numeric value throws. If that
                            // happens, recipientList keeps only the entries added before the
                            // failing one.
                            recipient.setAPIStatus(recipientJson.getInt("ASTATUS"));
                            DMRCMNBMTSend.recipientList.add(recipient);
                        }
                    } else if (message instanceof JSONObject) {
                        JSONObject recipientJson = mrResponse.getJSONObject("STMSG");
                        DMRCMNRecepientDetailGeSe recipient = new DMRCMNRecepientDetailGeSe();
                        recipient.setRecepientNo(recipientJson.getString("RNO"));
                        recipient.setRecepientId(recipientJson.getString("RID"));
                        recipient.setRecepientName(recipientJson.getString("RNM"));
                        recipient.setRecepientMob(recipientJson.getString("RMNO"));
                        recipient.setRecepientBank(recipientJson.getString("RBNM"));
                        recipient.setRecepientIFSC(recipientJson.getString("RIFSC"));
                        recipient.setRecepientAcNo(recipientJson.getString("RACNO"));
                        recipient.setAPIStatus(recipientJson.getInt("ASTATUS"));
                        DMRCMNBMTSend.recipientList.add(recipient);
                    }
                    // The form is cleared only after the list is rebuilt. A parse failure above
                    // leaves the typed details in place for another try.
                    this.owner.recipient.bankAutoComplete.setText("");
                    this.owner.recipient.acno.setText("");
                    this.owner.recipient.ifsc.setText("");
                    this.owner.recipient.rec_mobno.setText("");
                    this.owner.recipient.rec_name.setText("");
                    this.owner.recipient.benOTP.setText("");
                    this.owner.recipient.dialog.dismiss();
                    // The success dialog's callback holds this listener and reaches the screen
                    // through owner.recipient.
                    DMRCMNBasePage.showBeneficiarySuccessDialog(this.owner.recipient, new FinishActivityListener(this));
                    return;
                }
                // For a non-zero STCODE, STMSG is shown as text, and the form and the dialog stay
                // open.
                DMRCMNBasePage.showErrorDialog(this.owner.recipient, mrResponse.getString("STMSG"));
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(this.owner.recipient, this.owner.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
