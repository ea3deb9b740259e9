package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;

import org.json.JSONObject;

/**
 * Handles the transaction-charge reply for a whole transfer. On success the charge is kept and the
 * confirm sheet opens for the amount and mode.
 */
public final class SendChargeListener implements StringRequestListener {
    public final DMRCMNBMTSend send;
    public final int mode;
    public final String amount;

    public SendChargeListener(DMRCMNBMTSend send, int mode, String amount) {
        this.send = send;
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    public final void onError(ANError anError) {
        ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), send.tag);
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(send, send.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        Log.d(send.tag, response);
        BasePage.closeProgressDialog();
        if (!response.isEmpty()) {
            try {
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject obj = new JSONObject(response).getJSONObject("MRRESP");
                if (obj.getInt("STCODE") == 0) {
                    send.transactionCharge = obj.getString("CHARGE");
                    send.showConfirmSheet(mode, amount);
                } else {
                    DMRCMNBasePage.showErrorDialog(send, obj.getString("STMSG"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                DMRCMNBasePage.showErrorDialog(send, send.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        }
    }
}
