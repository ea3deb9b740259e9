/*
 * Receives the reply to the request that AddBeneficiaryClickListener sent and decides what the
 * add-recipient screen shows next. Everything it changes lives on that activity, reached through
 * host.recipient: the log tag, the OTP view and field, the stored dialog, the form fields and
 * recipientNo. It also changes the static DMRCMNBMTSend.recipientList. Success ends with a dialog
 * whose AddBeneficiaryFinishCallback finishes the activity. Every failure path leaves the screen
 * open behind an error dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the add-beneficiary reply. A non-zero STCODE shows STMSG, OTPREQ 1 opens an OTP sheet, and
 * otherwise the returned beneficiaries replace DMRCMNBMTSend.recipientList.
 */
public final class AddBeneficiaryResponseListener implements StringRequestListener {
    public AddBeneficiaryResponseListener(AddBeneficiaryClickListener activity) {
        this.host = activity;
    }

    /**
     * The click listener is kept rather than the activity, so AddBeneficiaryFinishCallback can
     * walk owner.host.recipient back to the screen.
     */
    public final AddBeneficiaryClickListener host;

    @Override
    public final void onError(ANError error) {
        // A non-zero error code comes with a server reply, so its code and body are logged as
        // well. With code 0 only the detail is logged.
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), host.recipient.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), host.recipient.tag);
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), host.recipient.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), host.recipient.tag);
        }
        // The progress dialog opened by the click listener is closed here and in onResponse's
        // parse path.
        BasePage.closeProgressDialog();

        DMRCMNAddRecipient recipient = host.recipient;
        DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        Log.d(host.recipient.tag, response);
        // An empty reply skips parsing and shows the generic error.
        if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Takes the text from the first "{" to the last "}", so JSON inside a SOAP
                // envelope is cut out whole. For example, "<r>{"MRRESP":{...}}</r>" yields
                // {"MRRESP":{...}}. With no "{", indexOf gives -1, substring throws, and the catch
                // shows the generic error.
                JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(host.recipient.tag, "" + json);

                JSONObject mrResponse = json.getJSONObject("MRRESP");
                // On a non-zero STCODE the form keeps its values, so the user can correct them and
                // tap again.
                if (mrResponse.getInt("STCODE") != 0) {
                    DMRCMNBasePage.showErrorDialog(host.recipient, mrResponse.getString("STMSG"));
                } else if (mrResponse.has("OTPREQ") && mrResponse.getInt("OTPREQ") == 1) {
                    // RNO is kept in recipientNo. The OTP field is prefilled only when the
                    // server sends OTP, and is cleared otherwise.
                    host.recipient.recipientNo = mrResponse.getString("RNO");
                    host.recipient.benOTP.setText(mrResponse.has("OTP") ? mrResponse.getString("OTP") : "");
                    // setCancelable(false) stops back presses and outside taps from closing
                    // the sheet. The view is taken off the previous sheet first.
                    if (host.recipient.view.getParent() != null) ((android.view.ViewGroup) host.recipient.view.getParent()).removeView(host.recipient.view);
                    host.recipient.dialog = new BottomDialog.Builder(host.recipient)
                            .setTitle("Add Beneficiary OTP")
                            .setIcon(CommonSettingGeSe.getAppIcon())
                            .setCancelable(false)
                            .setCustomView(host.recipient.view)
                            .build();
                    host.recipient.dialog.show();
                } else {
                    // Replaces any RNO stored by an earlier OTP reply with "0".
                    host.recipient.recipientNo = "0";
                    // The list is cleared and refilled, so after success it holds exactly what the
                    // server returned. If STMSG is neither an array nor an object, the list ends
                    // up empty.
                    DMRCMNBMTSend.recipientList.clear();

                    // STMSG holds either a list of beneficiaries or a single one
                    Object stmsg = mrResponse.get("STMSG");
                    // A missing key in any item makes getString or getInt throw. The items added
                    // before it stay in the list, and the catch shows the generic error without
                    // the success dialog.
                    if (stmsg instanceof JSONArray) {
                        JSONArray array = mrResponse.getJSONArray("STMSG");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            DMRCMNRecepientDetailGeSe beneficiary = new DMRCMNRecepientDetailGeSe();
                            beneficiary.setRecepientNo(item.getString("RNO"));
                            beneficiary.setRecepientId(item.getString("RID"));
                            beneficiary.setRecepientName(item.getString("RNM"));
                            beneficiary.setRecepientMob(item.getString("RMNO"));
                            beneficiary.setRecepientBank(item.getString("RBNM"));
                            beneficiary.setRecepientIFSC(item.getString("RIFSC"));
                            beneficiary.setRecepientAcNo(item.getString("RACNO"));
                            beneficiary.setAPIStatus(item.getInt("ASTATUS"));
                            DMRCMNBMTSend.recipientList.add(beneficiary);
                        }
                    } else if (stmsg instanceof JSONObject) {
                        JSONObject item = mrResponse.getJSONObject("STMSG");
                        DMRCMNRecepientDetailGeSe beneficiary = new DMRCMNRecepientDetailGeSe();
                        beneficiary.setRecepientNo(item.getString("RNO"));
                        beneficiary.setRecepientId(item.getString("RID"));
                        beneficiary.setRecepientName(item.getString("RNM"));
                        beneficiary.setRecepientMob(item.getString("RMNO"));
                        beneficiary.setRecepientBank(item.getString("RBNM"));
                        beneficiary.setRecepientIFSC(item.getString("RIFSC"));
                        beneficiary.setRecepientAcNo(item.getString("RACNO"));
                        beneficiary.setAPIStatus(item.getInt("ASTATUS"));
                        DMRCMNBMTSend.recipientList.add(beneficiary);
                    }

                    // The form and the OTP field are emptied only on this success path, before the
                    // dialog whose callback finishes the activity.
                    host.recipient.bankAutoComplete.setText("");
                    host.recipient.acno.setText("");
                    host.recipient.ifsc.setText("");
                    host.recipient.rec_mobno.setText("");
                    host.recipient.rec_name.setText("");
                    host.recipient.benOTP.setText("");
                    DMRCMNBasePage.showBeneficiarySuccessDialog(host.recipient, new AddBeneficiaryFinishCallback(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(host.recipient, host.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(host.recipient, host.recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
