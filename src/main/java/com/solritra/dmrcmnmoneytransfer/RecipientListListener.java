/*
 * Handles the reply to a request for a sender's saved beneficiaries on a DMRCMNAddRecipient
 * screen. On STCODE 0, the STMSG payload is mapped into a new oldBeneficiaryList of
 * DMRCMNPOLDRecepientDetailGeSe entries. The list is passed to showOldBeneficiaryList only when it
 * holds at least one entry. Errors, non-zero codes and parse failures each end in an error dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNPOLDRecepientDetailGeSe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecipientListListener implements StringRequestListener {
    public final DMRCMNAddRecipient recipient;

    public RecipientListListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public final void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), recipient.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), recipient.tag);
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), recipient.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), recipient.tag);
        }
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
    }


    @Override
    public final void onResponse(String response) {
        Log.d(recipient.tag, response);
        // An empty response shows the common error.
        if (!response.isEmpty()) {
            try {
                // The progress dialog is closed before parsing, so a parse failure leaves only the
                // error dialog from the catch.
                BasePage.closeProgressDialog();
                int intIndex = response.indexOf("{");
                int lastIndex = response.lastIndexOf("}");
                String testresult = response.substring(intIndex, lastIndex + 1);
                JSONObject mainObject = new JSONObject(testresult);
                Log.d(recipient.tag,mainObject + "");
                JSONObject MRRESPObject = mainObject.getJSONObject("MRRESP");
                int statusCode = MRRESPObject.getInt("STCODE");
                if (statusCode == 0) {
                    // A fresh list replaces the old one on each successful reply, so entries from
                    // an earlier request never carry over.
                    recipient.oldBeneficiaryList = new ArrayList<>();
                    // STMSG may be a JSONArray of entries or a single JSONObject, and both are
                    // mapped the same way. Any other type leaves the list empty, so no list is
                    // shown.
                    Object msg = MRRESPObject.get("STMSG");
                    if (msg instanceof JSONArray) {
                        JSONArray msgArray = MRRESPObject.getJSONArray("STMSG");
                        for (int i = 0; i < msgArray.length(); i++) {
                            JSONObject dataJsonObj = msgArray.getJSONObject(i);

                            DMRCMNPOLDRecepientDetailGeSe beneficiaryObject = new DMRCMNPOLDRecepientDetailGeSe();

                            // BN, BKN, IFS, ACN, VER and LTD fill the name, bank, IFSC, account
                            // number, API status and last transaction date. A missing key makes
                            // getString throw, and the catch shows the common error.
                            beneficiaryObject.setRecepientName(dataJsonObj.getString("BN"));
                            beneficiaryObject.setRecepientBank(dataJsonObj.getString("BKN"));
                            beneficiaryObject.setRecepientIFSC(dataJsonObj.getString("IFS"));
                            beneficiaryObject.setRecepientAcNo(dataJsonObj.getString("ACN"));
                            beneficiaryObject.setAPIStatus(dataJsonObj.getString("VER"));
                            beneficiaryObject.setLsttrndate(dataJsonObj.getString("LTD"));
                            recipient.oldBeneficiaryList.add(beneficiaryObject);

                        }
                    } else if (msg instanceof JSONObject) {
                        JSONObject dataJsonObj = MRRESPObject.getJSONObject("STMSG");

                        DMRCMNPOLDRecepientDetailGeSe beneficiaryObject = new DMRCMNPOLDRecepientDetailGeSe();

                        beneficiaryObject.setRecepientName(dataJsonObj.getString("BN"));
                        beneficiaryObject.setRecepientBank(dataJsonObj.getString("BKN"));
                        beneficiaryObject.setRecepientIFSC(dataJsonObj.getString("IFS"));
                        beneficiaryObject.setRecepientAcNo(dataJsonObj.getString("ACN"));
                        beneficiaryObject.setAPIStatus(dataJsonObj.getString("VER"));
                        beneficiaryObject.setLsttrndate(dataJsonObj.getString("LTD"));

                        recipient.oldBeneficiaryList.add(beneficiaryObject);
                    }
                    // For example, a success reply whose STMSG is an empty array builds a list of
                    // size 0, and no list dialog appears.
                    if (recipient.oldBeneficiaryList.size() > 0) {
                        DMRCMNAddRecipient.showOldBeneficiaryList(recipient, recipient.oldBeneficiaryList);
                    }
                } else {
                    // On a non-zero STCODE, STMSG is read as plain text for the dialog, unlike the
                    // success path, where it holds the entries.
                    DMRCMNBasePage.showErrorDialog(recipient, MRRESPObject.getString("STMSG"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
