/*
 * One instance serves one row of the send screen's splitList. On a zero STCODE it stores BATCHNO
 * on the activity and updates balance, commission and outstanding in ResponseString. It then marks
 * the row transferred with the server message and bumps successCount before refreshing
 * splitAdapter. A network error or a non-zero STCODE resets batchNo to "0" and shows an error. A
 * parse failure shows the generic error and leaves batchNo as it was.
 */
package com.solritra.dmrcmnmoneytransfer;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;

import org.json.JSONObject;

/**
 * Handles the reply for one split transfer. position indexes the row of splitList that it
 * updates.
 */
public final class SplitTransferResponseListener implements StringRequestListener {
    public final DMRCMNBMTSend sendActivity;
    public final int position;

    public SplitTransferResponseListener(DMRCMNBMTSend sendActivity, int position) {
        this.sendActivity = sendActivity;
        this.position = position;
    }

    @Override
    public final void onError(ANError error) {
        // batchNo is reset before anything else, so later code sees "0" after a failed request.
        sendActivity.batchNo = "0";
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), sendActivity.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), sendActivity.tag);
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), sendActivity.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), sendActivity.tag);
        }
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(sendActivity, sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        if (!response.isEmpty()) {
            try {
                // JSON is cut from the first "{" to the last "}". A reply with no "{" makes
                // substring throw, and the catch closes the progress dialog and shows the generic
                // error.
                JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                JSONObject mrResponse = json.getJSONObject("MRRESP");
                int statusCode = mrResponse.getInt("STCODE");
                // Closed after STCODE is read. If reading it throws, the catch closes the dialog
                // instead.
                BasePage.closeProgressDialog();

                if (statusCode != 0) {
                    sendActivity.batchNo = "0";
                    DMRCMNBasePage.showErrorDialog(sendActivity, mrResponse.getString("STMSG"));
                } else {
                    sendActivity.batchNo = mrResponse.getString("BATCHNO");
                    ResponseString.setBal(mrResponse.getString("BALANCE"));
                    ResponseString.setCommision(mrResponse.getString("DISCOUNT"));
                    ResponseString.setOutstanding(mrResponse.getString("OS"));

                    // With no splitAdapter, batchNo and the balances are still updated, but no row
                    // is marked and successCount stays the same.
                    if (sendActivity.splitAdapter != null) {
                        // position must be a valid index into splitList, otherwise get throws and
                        // the catch shows the generic error after the balances were already set.
                        // successCount is the running number of successful rows passed to
                        // refreshdata; after two of three rows succeed, it passes 2.
                        sendActivity.successCount++;
                        ((DMRCMNSplitGeSe) sendActivity.splitList.get(position)).setIstransfer(true);
                        ((DMRCMNSplitGeSe) sendActivity.splitList.get(position)).setMsg(mrResponse.getString("STMSG"));
                        sendActivity.splitAdapter.refreshdata(sendActivity.successCount, sendActivity.splitList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                DMRCMNBasePage.showErrorDialog(sendActivity, sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(sendActivity, sendActivity.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
