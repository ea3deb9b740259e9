/*
 * Handles the server reply to a customer lookup or an OTP request from the send screen, and writes
 * straight into that screen's fields. A reply is cut down to its outermost braces and parsed, and
 * the STCODE inside MRRESP picks the branch. Code 0 is success, 6 and 7 reopen the AADHAAR or PAN
 * step, and any other code shows STMSG as an error. On success, the flow moves to PAN, confirms a
 * resent OTP, or loads customer details and recipients. Network errors and parse failures both end
 * in the common error dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles lookup and OTP-step responses. The step decides how a success is treated.
 */
public final class RecipientLookupListener implements StringRequestListener {
    public final DMRCMNBMTSend send;
    /**
     * Fixed at construction and only compared against enum constants in onResponse.
     */
    public final DMRCMNBMTSend.OtpSubmitCallback step;
    public RecipientLookupListener(DMRCMNBMTSend send, DMRCMNBMTSend.OtpSubmitCallback step) {
        this.send = send;
        this.step = step;
    }

    @Override
    public final void onError(ANError anError) {
        // For a nonzero error code, the code and body are logged along with the detail; for code
        // 0, only the detail is logged.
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
        // Closed before any parsing, so every outcome below, the empty body included, starts with
        // the progress dialog already gone.
        BasePage.closeProgressDialog();
        // An empty body does nothing further: no dialog, no view change.
        if (!response.isEmpty()) {
            try {
                // Keeps the text from the first '{' through the last '}'. For example,
                // 'ok{"MRRESP":{...}}' followed by a newline becomes '{"MRRESP":{...}}'. With no
                // '{', indexOf gives -1, substring throws, and the catch shows the common error.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject obj = new JSONObject(response);
                obj = obj.getJSONObject("MRRESP");

                // getInt throws when STCODE is missing or not a number, which also lands in the
                // catch.
                int code = obj.getInt("STCODE");

                if (code == 0) {
                    // On success the OTP dialog is closed for every step except AADHAAR_RESEND,
                    // where it stays open.
                    if(step != DMRCMNBMTSend.OtpSubmitCallback.AADHAAR_RESEND){
                        if (send.otpDialog != null) {
                            send.otpDialog.dismiss();
                        }
                    }
                    // AADHAAR moves on to the PAN step. Only steps other than AADHAAR and
                    // AADHAAR_RESEND read STMSG as customer details.
                    if(step == DMRCMNBMTSend.OtpSubmitCallback.AADHAAR){
                        send.showStep(DMRCMNBMTSend.OtpSubmitCallback.PAN);
                    }else if(step == DMRCMNBMTSend.OtpSubmitCallback.AADHAAR_RESEND) {
                        Toast.makeText(send, "Resend OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        // Keys are read in order, so if a later one is missing, the details kept
                        // and texts set before it stay as they are and the common error is shown.
                        obj = obj.getJSONObject("STMSG");

                        // CNO, IMPS, NEFT and LOCATION are read as ints and the rest as strings;
                        // getInt throws on a value that is not a number.
                        send.detailsHandler.keepDetails(obj.getInt("CNO"),
                                obj.getString("CMNO"),
                                obj.getString("CNM"),
                                obj.getString("LIMIT"),
                                obj.getString("RVC"),
                                obj.getInt("IMPS"),
                                obj.getInt("NEFT"),
                                obj.getInt("LOCATION"));

                        send.nameView.setText(obj.getString("CNM"));
                        send.mobileView.setText(obj.getString("CMNO"));
                        send.limitView.setText(obj.getString("LIMIT"));

                        // RECP may be absent, a single object, or an array; when it is absent, the
                        // recipient list and its two views are left untouched.
                        if (obj.has("RECP")) {

                            // Both shapes are read into the same eight fields, one recipient per
                            // object; an array element that is not an object throws.
                            if (obj.get("RECP") instanceof JSONArray) {
                                JSONArray jsonArray = obj.getJSONArray("RECP");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    DMRCMNRecepientDetailGeSe rcvr = new DMRCMNRecepientDetailGeSe();
                                    rcvr.setRecepientNo(jsonObject.getString("RNO"));
                                    rcvr.setRecepientId(jsonObject.getString("RID"));
                                    rcvr.setRecepientName(jsonObject.getString("RNM"));
                                    rcvr.setRecepientMob(jsonObject.getString("RMNO"));
                                    rcvr.setRecepientBank(jsonObject.getString("RBNM"));
                                    rcvr.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                    rcvr.setRecepientAcNo(jsonObject.getString("RACNO"));
                                    rcvr.setAPIStatus(jsonObject.getInt("ASTATUS"));
                                    // Rows are appended to the static recipientList, after any
                                    // entries it already held.
                                    DMRCMNBMTSend.recipientList.add(rcvr);
                                }

                            } else if (obj.get("RECP") instanceof JSONObject) {
                                JSONObject jsonObject = obj.getJSONObject("RECP");
                                DMRCMNRecepientDetailGeSe rcvr = new DMRCMNRecepientDetailGeSe();
                                rcvr.setRecepientNo(jsonObject.getString("RNO"));
                                rcvr.setRecepientId(jsonObject.getString("RID"));
                                rcvr.setRecepientName(jsonObject.getString("RNM"));
                                rcvr.setRecepientMob(jsonObject.getString("RMNO"));
                                rcvr.setRecepientBank(jsonObject.getString("RBNM"));
                                rcvr.setRecepientIFSC(jsonObject.getString("RIFSC"));
                                rcvr.setRecepientAcNo(jsonObject.getString("RACNO"));
                                rcvr.setAPIStatus(jsonObject.getInt("ASTATUS"));
                                DMRCMNBMTSend.recipientList.add(rcvr);
                            }

                            // Runs only when RECP was present, and it tests the whole static list,
                            // so entries held from before count too.
                            if (DMRCMNBMTSend.recipientList.isEmpty()) {
                                send.emptyView.setVisibility(View.VISIBLE);
                                send.listView.setVisibility(View.GONE);
                            } else {
                                send.showRecipients();
                            }
                        }

                        // Rebuilds the options menu and swaps the loading view for the content,
                        // whether or not RECP was present.
                        send.invalidateOptionsMenu();
                        send.loadingView.setVisibility(View.GONE);
                        send.contentView.setVisibility(View.VISIBLE);
                    }

                } else if (code == 6) {
                    // Code 6 leads to the AADHAAR step and code 7 to the PAN step, each closing
                    // any open OTP dialog first.
                    if (send.otpDialog != null) {
                        send.otpDialog.dismiss();
                    }
                    send.showStep(DMRCMNBMTSend.OtpSubmitCallback.AADHAAR);
                } else if (code == 7) {
                    if (send.otpDialog != null) {
                        send.otpDialog.dismiss();
                    }
                    send.showStep(DMRCMNBMTSend.OtpSubmitCallback.PAN);
                } else {
                    // Any other code treats STMSG as the message text for the error dialog.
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
