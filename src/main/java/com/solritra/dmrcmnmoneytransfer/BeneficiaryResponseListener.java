/*
 * Handles the server's string reply to an OTP submission made through SubmitOtpClickListener, and
 * reaches the send screen through holder.sendActivity for its dialogs, fields, list views and
 * adapter. The reply is trimmed to its outermost braces and parsed as JSON, and the STCODE in its
 * MRRESP object picks the outcome. Code 0 closes the OTP dialog and then either refreshes the
 * customer or rebuilds the shared static DMRCMNBMTSend.recipientList and the beneficiary list.
 * Code 4 starts customer registration, and any other code shows STMSG as an error. Network
 * failures and parse failures end in the common error dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;
import android.view.View;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BeneficiaryResponseListener implements StringRequestListener {
    /**
     * Gives access to sendActivity, the send screen whose OTP dialog, inputs and beneficiary views
     * the callbacks here update.
     */
    public final SubmitOtpClickListener holder;

    public BeneficiaryResponseListener(SubmitOtpClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(ANError anError) {
        // A nonzero code logs its code, body and detail, and a zero code logs only the detail.
        // Either way the progress dialog closes and the common error string is shown.
        if (anError.getErrorCode() != 0) {
            Log.d(holder.sendActivity.tag, "onError errorCode : " + anError.getErrorCode());
            Log.d(holder.sendActivity.tag, "onError errorBody : " + anError.getErrorBody());
            Log.d(holder.sendActivity.tag, "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d(holder.sendActivity.tag, "onError errorDetail : " + anError.getErrorDetail());
        }

        BasePage.closeProgressDialog();

        DMRCMNBasePage basePage = holder.sendActivity.basePage;
        DMRCMNBasePage.showErrorDialog(holder.sendActivity, holder.sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        Log.d(holder.sendActivity.tag, response);
        // An empty response closes the progress dialog and shows the common error.
        if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog(); // dismiss dialog


                // Keeps only the text from the first '{' to the last '}', so a JSON object wrapped
                // in other text parses; for example, <string>{...}</string> keeps just {...}. With
                // no '{', indexOf gives -1 and substring throws, and the catch below turns that
                // into the common error.
                String replace = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(replace);

                Log.d(holder.sendActivity.tag, "" + jsonObject);

                // Everything is read from the nested MRRESP object, and a missing MRRESP or STCODE
                // throws JSONException into the catch.
                jsonObject = jsonObject.getJSONObject("MRRESP");
                int statuscode = jsonObject.getInt("STCODE");

                if (statuscode == 0) {
                    holder.sendActivity.otpDialog.dismiss();

                    // With otpRequestType 1 the server message is shown as a success and customer
                    // details are fetched again for the number in senderMobField. Any other type
                    // takes the recipient-list rebuild below.
                    if (holder.sendActivity.otpRequestType == 1) {
                        DMRCMNBasePage.showSuccessDialog(holder.sendActivity, jsonObject.getString("STMSG"));
                        DMRCMNBMTSend.fetchCustomerDetails(holder.sendActivity, holder.sendActivity.senderMobField.getText().toString());
                    } else {
                        // The shared list is rebuilt from scratch. STMSG as an array adds one
                        // recipient per element, STMSG as an object adds one only if it has RNO,
                        // and any other type leaves the list empty.
                        DMRCMNBMTSend.recipientList.clear();
                        Object checkMsg = jsonObject.get("STMSG");
                        if (checkMsg instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJSONObject = jsonArray.getJSONObject(i);
                                DMRCMNRecepientDetailGeSe recepientDetailBeanClass = new DMRCMNRecepientDetailGeSe();
                                recepientDetailBeanClass.setRecepientNo(childJSONObject.getString("RNO"));
                                recepientDetailBeanClass.setRecepientId(childJSONObject.getString("RID"));
                                recepientDetailBeanClass.setRecepientName(childJSONObject.getString("RNM"));
                                recepientDetailBeanClass.setRecepientMob(childJSONObject.getString("RMNO"));
                                recepientDetailBeanClass.setRecepientBank(childJSONObject.getString("RBNM"));
                                recepientDetailBeanClass.setRecepientIFSC(childJSONObject.getString("RIFSC"));
                                recepientDetailBeanClass.setRecepientAcNo(childJSONObject.getString("RACNO"));
                                recepientDetailBeanClass.setAPIStatus(childJSONObject.getInt("ASTATUS"));

                                DMRCMNBMTSend.recipientList.add(recepientDetailBeanClass);
                            }
                        }  else if (checkMsg instanceof JSONObject) {
                            JSONObject childJSONObject = jsonObject.getJSONObject("STMSG");
                            // An object without RNO adds nothing, so the list stays empty and the
                            // empty view is shown.
                            if (childJSONObject.has("RNO")) {
                                DMRCMNRecepientDetailGeSe recepientDetailBeanClass = new DMRCMNRecepientDetailGeSe();
                                recepientDetailBeanClass.setRecepientNo(childJSONObject.getString("RNO"));
                                recepientDetailBeanClass.setRecepientId(childJSONObject.getString("RID"));
                                recepientDetailBeanClass.setRecepientName(childJSONObject.getString("RNM"));
                                recepientDetailBeanClass.setRecepientMob(childJSONObject.getString("RMNO"));
                                recepientDetailBeanClass.setRecepientBank(childJSONObject.getString("RBNM"));
                                recepientDetailBeanClass.setRecepientIFSC(childJSONObject.getString("RIFSC"));
                                recepientDetailBeanClass.setRecepientAcNo(childJSONObject.getString("RACNO"));
                                recepientDetailBeanClass.setAPIStatus(childJSONObject.getInt("ASTATUS"));

                                DMRCMNBMTSend.recipientList.add(recepientDetailBeanClass);
                            }
                        }

                        // Clears the OTP field so the next OTP dialog starts blank.
                        holder.sendActivity.otpInput.setText("");
                        DMRCMNBasePage basePage = holder.sendActivity.basePage;
                        DMRCMNBasePage.showSuccessDialog(holder.sendActivity, "Beneficiary Deleted Successfully");

                        // Show the empty view or refresh the list
                        if (DMRCMNBMTSend.recipientList.isEmpty()) {
                            holder.sendActivity.emptyView.setVisibility(View.VISIBLE);
                            holder.sendActivity.listView.setVisibility(View.GONE);
                        } else {
                            holder.sendActivity.beneficiaryAdapter.removeItems();
                            holder.sendActivity.beneficiaryAdapter.setItems(DMRCMNBMTSend.recipientList);
                            holder.sendActivity.beneficiaryAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (statuscode == 4) {
                    // STCODE 4 hands the sender mobile number to registerCustomer instead of
                    // showing a message.
                    DMRCMNBMTSend.registerCustomer(holder.sendActivity, holder.sendActivity.senderMobField.getText().toString());
                } else {
                    DMRCMNBasePage basePage = holder.sendActivity.basePage;
                    // For any other code, STMSG is read as a string and shown as the error text.
                    DMRCMNBasePage.showErrorDialog(holder.sendActivity, jsonObject.getString("STMSG"));
                }
            } catch (Exception e) {
                // Any exception from parsing or from the UI updates shows the common error and
                // closes the progress dialog; this includes a missing key or a non-numeric STCODE.
                e.printStackTrace();
                DMRCMNBasePage basePage = holder.sendActivity.basePage;
                DMRCMNBasePage.showErrorDialog(holder.sendActivity, holder.sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
                BasePage.closeProgressDialog(); // dismiss dialog
            }
        } else {
            DMRCMNBasePage.showErrorDialog(holder.sendActivity, holder.sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
