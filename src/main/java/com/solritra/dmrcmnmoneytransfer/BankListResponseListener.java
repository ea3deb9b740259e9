/*
 * Handles the reply to a bank-list request made from the add-recipient screen. A network error is
 * logged and shown as the common error message. When a reply arrives, the JSON object is cut out
 * of it. If the status code is 0, the screen's bank and name lists are rebuilt, the stored bank
 * rows are replaced, and the names are fed to the autocomplete field. A nonzero status shows the
 * server's message instead. Every onResponse call closes the database helper whatever the outcome,
 * so each instance is meant for a single reply.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;
import com.solritra.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankListResponseListener implements StringRequestListener {
    /**
     * The screen whose log tag, resources, bank lists and autocomplete field are read and written
     * here.
     */
    public final DMRCMNAddRecipient recipient;
    public final DMRCMNDatabaseHelper databaseHelper;

    public BankListResponseListener(DMRCMNAddRecipient recipient, DMRCMNDatabaseHelper databaseHelper) {
        this.recipient = recipient;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public final void onError(ANError anError) {
        // A nonzero error code comes with a code and body worth logging; otherwise only the error
        // detail is logged.
        if (anError.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(anError, new StringBuilder("onError errorCode : "), recipient.tag);
            ErrorBodyLogger.logErrorBody(anError, new StringBuilder("onError errorBody : "), recipient.tag);
            ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), recipient.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), recipient.tag);
        }

        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String responseString) {
        // An empty response skips the parsing below: it shows the common error and closes the
        // helper.
        if (!responseString.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Keeps only the text from the first "{" through the last "}", so
                // "<r>{"MRRESP":{...}}</r>" becomes the bare JSON object. With no "{" the call
                // becomes substring(-1, 0), which throws and ends in the catch below.
                responseString = responseString.substring(responseString.indexOf("{"), responseString.lastIndexOf("}") + 1);
                JSONObject jsonObject = new JSONObject(responseString);
                Log.d(recipient.tag, "" + jsonObject);
                JSONObject mrResponse = jsonObject.getJSONObject("MRRESP");

                if (mrResponse.getInt("STCODE") == 0) {
                    // Both lists are cleared and then filled in pairs, so bankNames.get(i) always
                    // names bankList.get(i).
                    recipient.bankNames.clear();
                    recipient.bankList.clear();
                    // STMSG may hold an array of banks or a single bank object. Any other type
                    // leaves both lists empty, and the stored rows are still deleted and replaced
                    // with that empty list.
                    Object obj = mrResponse.get("STMSG");

                    if (obj instanceof JSONArray) {
                        JSONArray bankArray = mrResponse.getJSONArray("STMSG");

                        for (int i = 0; i < bankArray.length(); i++) {
                            JSONObject bankJson = bankArray.getJSONObject(i);
                            DMRCMNBankGeSe bank = new DMRCMNBankGeSe();
                            // A missing key throws JSONException part way through. The banks
                            // parsed so far stay in the lists, but the database and autocomplete
                            // updates below are skipped.
                            bank.setBankId(bankJson.getInt("BANKID"));
                            bank.setBankName(bankJson.getString("BANKNAME"));
                            bank.setIFSCCode(bankJson.getString("MASTERIFSC"));
                            bank.setAccountVerification(bankJson.getInt("ACCVERIFY"));
                            recipient.bankList.add(bank);
                            recipient.bankNames.add(bankJson.getString("BANKNAME"));
                        }
                    } else if (obj instanceof JSONObject) {
                        JSONObject bankJson = mrResponse.getJSONObject("STMSG");
                        DMRCMNBankGeSe bank = new DMRCMNBankGeSe();
                        bank.setBankId(bankJson.getInt("BANKID"));
                        bank.setBankName(bankJson.getString("BANKNAME"));
                        bank.setIFSCCode(bankJson.getString("MASTERIFSC"));
                        bank.setAccountVerification(bankJson.getInt("ACCVERIFY"));
                        recipient.bankList.add(bank);
                        recipient.bankNames.add(bankJson.getString("BANKNAME"));
                    }

                    // Deleting before inserting leaves the table holding exactly this reply's
                    // banks.
                    databaseHelper.DeleteAllRows(DatabaseHelper.sqtable_DMRCMNBank);
                    databaseHelper.insertimwBank(DatabaseHelper.sqtable_DMRCMNBank, recipient.bankList);
                    recipient.bankAutoComplete.setDatas(recipient.bankNames);
                } else {
                    // On a nonzero status STMSG is read as a message string, and the lists keep
                    // their previous contents.
                    DMRCMNBasePage.showErrorDialog(recipient, mrResponse.getString("STMSG"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            } finally {
                databaseHelper.close();
            }
        } else {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.common_error));
            databaseHelper.close();
        }
    }
}
