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

    public BankGatewayResponseListener(DMRCMNBMTSend dMRCMNBMTSend, DMRCMNDatabaseHelper dMRCMNDatabaseHelper) {
        this.send = dMRCMNBMTSend;
        this.dbHelper = dMRCMNDatabaseHelper;
    }

    /**
     * Code and body are logged only for a non-zero error code. The detail is always logged.
     */
    public final void onError(ANError aNError) {
        StringBuilder sb;
        String str;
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
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    public final void onResponse(String str) {
        JSONArray jSONArray;
        DMRCMNBankGatewayGeSe geSe;
        JSONObject jSONObject;
        DMRCMNBankGatewayGeSe geSe2;
        DMRCMNBMTSend dMRCMNBMTSend;
        // The finally below sits inside this check, so the helper is closed for every non-empty
        // reply, whatever its outcome.
        if (!str.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                // Only the text between the first '{' and the last '}' is parsed. A missing brace
                // throws and lands in the catch.
                JSONObject jSONObject2 = new JSONObject(str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
                Log.d(this.send.tag, "" + jSONObject2);
                JSONObject jSONObject3 = jSONObject2.getJSONObject("MRRESP");
                if (jSONObject3.getInt("STCODE") == 0) {
                    // Cleared before refilling, so the list holds only this reply's gateways.
                    this.send.bankGatewayList.clear();
                    // STMSG may be an array or a single object. Both map GTID, GTNAME and APIGN
                    // the same way.
                    Object obj = jSONObject3.get("STMSG");
                    if (obj instanceof JSONArray) {
                        jSONArray = jSONObject3.getJSONArray("STMSG");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject4 = jSONArray.getJSONObject(i);
                            geSe2 = new DMRCMNBankGatewayGeSe();
                            geSe2.setGatewayId(jSONObject4.getInt("GTID"));
                            geSe2.setGatewayName(jSONObject4.getString("GTNAME"));
                            geSe2.setAPIGatewayName(jSONObject4.getString("APIGN"));
                            this.send.bankGatewayList.add(geSe2);
                        }
                    } else if (obj instanceof JSONObject) {
                        jSONObject = jSONObject3.getJSONObject("STMSG");
                        geSe = new DMRCMNBankGatewayGeSe();
                        geSe.setGatewayId(jSONObject.getInt("GTID"));
                        geSe.setGatewayName(jSONObject.getString("GTNAME"));
                        geSe.setAPIGatewayName(jSONObject.getString("APIGN"));
                        this.send.bankGatewayList.add(geSe);
                    }
                    dMRCMNBMTSend = this.send;
                    // A new adapter is built over the refreshed list on each reply.
                    dMRCMNBMTSend.bankAdapter = new DMRCMNAdapterBANK(this.send, R.layout.spinner_item_row, dMRCMNBMTSend.bankGatewayList);
                    this.send.bankRecyclerView.setAdapter(this.send.bankAdapter);
                    return;
                }
                DMRCMNBasePage.showErrorDialog(this.send, jSONObject3.getString("STMSG"));
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
            } finally {
                // Also runs after the return above, so success closes the helper too.
                this.dbHelper.close();
            }
        } else {
            DMRCMNBasePage.showErrorDialog(this.send, this.send.getResources().getString(com.example.commonutils.R.string.common_error));
            this.dbHelper.close();
        }
    }
}
