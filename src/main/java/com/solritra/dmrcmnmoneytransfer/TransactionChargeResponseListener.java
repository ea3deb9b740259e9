package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BasePage;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;

import org.json.JSONObject;

/**
 * Handles the charge reply for one row of a split transfer: the row takes its charge, and the
 * transfer OTP is sent so that the row can be sent.
 */
public final class TransactionChargeResponseListener implements StringRequestListener {
    public final DMRCMNBMTSend send;
    public final int mode;
    public final int index;

    public TransactionChargeResponseListener(DMRCMNBMTSend send, int mode, int index) {
        this.send = send;
        this.mode = mode;
        this.index = index;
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
                    DMRCMNSplitGeSe row = (DMRCMNSplitGeSe) send.splitList.get(index);
                    row.setCharge(obj.getString("CHARGE"));
                    row.setIsotpsend(true);
                    send.splitAdapter.notifyItemChanged(index);
                    new SendOtpClickListener(send).onClick(null);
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
