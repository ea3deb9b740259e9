/*
 * Turns the server's reply to a bank gateway request into the send screen's gateway list and
 * spinner. onResponse cuts the JSON out of the raw reply and reads MRRESP. On STCODE 0 it clears
 * send.bankGatewayList, refills it from STMSG, then builds a new DMRCMNAdapterBANK over that list
 * and sets it on gatewaySpinner. Any other STCODE shows STMSG as an error, and an empty reply or a
 * parse failure shows the common error string. onResponse closes dbHelper on each of its paths.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGatewayGeSe;
import com.solritra.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;
import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNAdapterBANK;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the send screen's bank gateway list from the server reply and binds a fresh adapter. The
 * database helper passed in is closed once the reply is processed.
 */
public final class BankGatewayResponseListener implements StringRequestListener {
    public final DMRCMNDatabaseHelper dbHelper;
    public final DMRCMNBMTSend send;

    public BankGatewayResponseListener(DMRCMNBMTSend send, DMRCMNDatabaseHelper dbHelper) {
        this.send = send;
        this.dbHelper = dbHelper;
    }

    /**
     * The code and the body are logged only for a non-zero error code, while the detail is logged
     * in every case. The progress dialog closes before the common error dialog opens.
     */
    public final void onError(ANError error) {
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), this.send.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), this.send.tag);
        }
        ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), this.send.tag);
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    public final void onResponse(String response) {
        if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Keeps the text from the first '{' to the last '}' inclusive, so
                // <r>{"MRRESP":{...}}</r> parses as {"MRRESP":{...}}. A reply with no '{' gives
                // substring(-1, 0), which throws into the catch.
                JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                Log.d(this.send.tag, "" + json);
                JSONObject mrResponse = json.getJSONObject("MRRESP");
                // A missing MRRESP or STCODE throws into the catch and shows the common error.
                if (mrResponse.getInt("STCODE") == 0) {
                    // Cleared before refilling so that gateways from an earlier reply do not stay
                    // in the list.
                    this.send.bankGatewayList.clear();
                    Object message = mrResponse.get("STMSG");
                    // STMSG may hold several gateways as an array or one gateway as an object. Any
                    // other type, such as a string, leaves the list empty but still binds the
                    // adapter below.
                    if (message instanceof JSONArray) {
                        JSONArray gateways = mrResponse.getJSONArray("STMSG");
                        for (int i = 0; i < gateways.length(); i++) {
                            JSONObject gatewayJson = gateways.getJSONObject(i);
                            DMRCMNBankGatewayGeSe gateway = new DMRCMNBankGatewayGeSe();
                            gateway.setGatewayId(gatewayJson.getInt("GTID"));
                            gateway.setGatewayName(gatewayJson.getString("GTNAME"));
                            gateway.setAPIGatewayName(gatewayJson.getString("APIGN"));
                            this.send.bankGatewayList.add(gateway);
                        }
                    } else if (message instanceof JSONObject) {
                        JSONObject gatewayJson = mrResponse.getJSONObject("STMSG");
                        DMRCMNBankGatewayGeSe gateway = new DMRCMNBankGatewayGeSe();
                        gateway.setGatewayId(gatewayJson.getInt("GTID"));
                        gateway.setGatewayName(gatewayJson.getString("GTNAME"));
                        gateway.setAPIGatewayName(gatewayJson.getString("APIGN"));
                        this.send.bankGatewayList.add(gateway);
                    }
                    this.send.bankAdapter = new DMRCMNAdapterBANK(this.send, R.layout.spinner_item_row, this.send.bankGatewayList);
                    this.send.gatewaySpinner.setAdapter(this.send.bankAdapter);
                    // Returning skips the error dialog below, and the finally block still closes
                    // dbHelper.
                    return;
                }
                DMRCMNBasePage.showErrorDialog(this.send, mrResponse.getString("STMSG"));
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
            } finally {
                // Runs after the success return, after the STMSG error dialog and after the catch
                // alike.
                this.dbHelper.close();
            }
        } else {
            DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
            this.dbHelper.close();
        }
    }
}
