/*
 * Parses a refund report reply and shows its rows as swipeable cards on the refund screen. The
 * reply is trimmed to its outermost braces and MRRESP.STCODE is checked. With code 0, each row in
 * STMSG becomes a DMRCMNReportGeSe that is appended to the list passed in, and every list entry is
 * then copied into a CardItem for a new CardPagerAdapter. Any other code shows STMSG as the error
 * text, while empty replies, network errors and parse failures show the common error. The new
 * pager adapter and shadow transformer are stored back into fields of the refund screen.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;
import android.view.View;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNReportGeSe;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardPagerAdapter;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.ShadowTransformer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RefundReportListener implements StringRequestListener {
    public final DMRCMNBMTRefund refund;
    /**
     * Raw list that receives the parsed rows; it is read back with casts to DMRCMNReportGeSe, so
     * it must hold only those. Rows already in it when the reply arrives are turned into cards
     * too.
     */
    public final ArrayList list;
    public RefundReportListener(DMRCMNBMTRefund refund, ArrayList list) {
        this.refund = refund;
        this.list = list;
    }

    @Override
    public final void onError(ANError anError) {
        // For a nonzero error code, the code and body are logged along with the detail; for code
        // 0, only the detail is logged.
        if (anError.getErrorCode() != 0) {
            Log.d("Rohan", "onError errorCode : " + anError.getErrorCode());
            Log.d("Rohan", "onError errorBody : " + anError.getErrorBody());
            Log.d("Rohan", "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d("Rohan", "onError errorDetail : " + anError.getErrorDetail());
        }
        DMRCMNBasePage.showErrorDialog(refund, refund.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        // An empty response shows the common error, which also closes the progress dialog.
        if(!response.isEmpty()){
            try {
                // Keeps the text from the first '{' through the last '}' inclusive; a reply with
                // no '{' makes substring throw and ends in the common error.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject obj = new JSONObject(response);
                // MRRESP must be an object at the top level, otherwise getJSONObject throws into
                // the catch.
                obj = obj.getJSONObject("MRRESP");

                int code = obj.getInt("STCODE");
                // Closed once STCODE has been read, before either the success or the error branch
                // runs.
                BasePage.closeProgressDialog();
                if (code == 0) {
                    // STMSG is read either as an array of rows or as one row object. Any other
                    // type, such as a string, adds no rows, but the cards are still rebuilt from
                    // the list.
                    if (obj.get("STMSG") instanceof JSONArray) {
                        JSONArray jsonArray = obj.getJSONArray("STMSG");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // getJSONObject throws if an array element is not an object, which
                            // stops the loop.
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            DMRCMNReportGeSe rcvr = new DMRCMNReportGeSe();

                            // All fifteen fields from TID through RNO are required. A missing key
                            // throws and stops the loop, leaving the rows added so far in the
                            // list, and no cards are built.
                            rcvr.setTransactionID(jsonObject.getString("TID"));
                            rcvr.setTransactionDate(jsonObject.getString("TD"));
                            rcvr.setCustomerName(jsonObject.getString("CN"));
                            rcvr.setCustomerMobileNo(jsonObject.getString("CM"));
                            rcvr.setRecipientName(jsonObject.getString("RN"));
                            rcvr.setRecipientMobileNo(jsonObject.getString("RM"));
                            rcvr.setBankName(jsonObject.getString("BN"));
                            rcvr.setAccountNo(jsonObject.getString("AC"));
                            rcvr.setAmount(jsonObject.getString("AMT"));
                            rcvr.setBankRefNo(jsonObject.getString("UTR"));
                            rcvr.setTransactionFee(jsonObject.getString("FEE"));
                            rcvr.setChannel(jsonObject.getString("CH"));
                            rcvr.setStatus(jsonObject.getString("ST"));
                            rcvr.setRemarks(jsonObject.getString("REM"));
                            // RNO is read as a long, so a numeric string also parses, but text
                            // that is not a number throws.
                            rcvr.setRecipientNo(jsonObject.getLong("RNO"));

                            // BTID, BUTR, BAMT and BNO are optional; when one is absent its setter
                            // is not called and the row keeps the bean's own value for it.
                            if(jsonObject.has("BTID")) {
                                rcvr.setBTrnID(jsonObject.getString("BTID"));
                            }
                            if(jsonObject.has("BUTR")) {
                                rcvr.setBBankRefNo(jsonObject.getString("BUTR"));
                            }
                            if(jsonObject.has("BAMT")) {
                                rcvr.setBatchAmount(jsonObject.getString("BAMT"));
                            }
                            if(jsonObject.has("BNO")) {
                                rcvr.setBatchNo(jsonObject.getString("BNO"));
                            }

                            list.add(rcvr);
                        }
                    } else if (obj.get("STMSG") instanceof JSONObject) {
                        JSONObject jsonObject = obj.getJSONObject("STMSG");
                        DMRCMNReportGeSe rcvr = new DMRCMNReportGeSe();

                        rcvr.setTransactionID(jsonObject.getString("TID"));
                        rcvr.setTransactionDate(jsonObject.getString("TD"));
                        rcvr.setCustomerName(jsonObject.getString("CN"));
                        rcvr.setCustomerMobileNo(jsonObject.getString("CM"));
                        rcvr.setRecipientName(jsonObject.getString("RN"));
                        rcvr.setRecipientMobileNo(jsonObject.getString("RM"));
                        rcvr.setBankName(jsonObject.getString("BN"));
                        rcvr.setAccountNo(jsonObject.getString("AC"));
                        rcvr.setAmount(jsonObject.getString("AMT"));
                        rcvr.setBankRefNo(jsonObject.getString("UTR"));
                        rcvr.setTransactionFee(jsonObject.getString("FEE"));
                        rcvr.setChannel(jsonObject.getString("CH"));
                        rcvr.setStatus(jsonObject.getString("ST"));
                        rcvr.setRemarks(jsonObject.getString("REM"));
                        rcvr.setRecipientNo(jsonObject.getLong("RNO"));
                        if(jsonObject.has("BTID")) {
                            rcvr.setBTrnID(jsonObject.getString("BTID"));
                        }
                        if(jsonObject.has("BUTR")) {
                            rcvr.setBBankRefNo(jsonObject.getString("BUTR"));
                        }
                        if(jsonObject.has("BAMT")) {
                            rcvr.setBatchAmount(jsonObject.getString("BAMT"));
                        }
                        if(jsonObject.has("BNO")) {
                            rcvr.setBatchNo(jsonObject.getString("BNO"));
                        }
                        list.add(rcvr);

                    }
                    // A fresh adapter is built on every successful reply, so the cards always
                    // cover the whole list as it now stands.
                    refund.cardViewPager.setVisibility(View.VISIBLE);
                    refund.cardPagerAdapter = new CardPagerAdapter(refund);
                    // Each CardItem takes nineteen values in the order shown, which differs from
                    // the parse order above. Values of the same type can be swapped here without
                    // any compile error, so the order must match CardItem's constructor.
                    for (int k = 0; k < list.size(); k++) {
                        refund.cardPagerAdapter.addCardItem(new CardItem(
                                ((DMRCMNReportGeSe) list.get(k)).getTransactionID(),
                                ((DMRCMNReportGeSe) list.get(k)).getTransactionDate(),
                                ((DMRCMNReportGeSe) list.get(k)).getCustomerName(),
                                ((DMRCMNReportGeSe) list.get(k)).getRecipientName(),
                                ((DMRCMNReportGeSe) list.get(k)).getBankName(),
                                ((DMRCMNReportGeSe) list.get(k)).getAccountNo(),
                                ((DMRCMNReportGeSe) list.get(k)).getTransactionFee(),
                                ((DMRCMNReportGeSe) list.get(k)).getChannel(),
                                ((DMRCMNReportGeSe) list.get(k)).getStatus(),
                                ((DMRCMNReportGeSe) list.get(k)).getRemarks(),
                                ((DMRCMNReportGeSe) list.get(k)).getAmount(),
                                ((DMRCMNReportGeSe) list.get(k)).getBankRefNo(),
                                ((DMRCMNReportGeSe) list.get(k)).getCustomerMobileNo(),
                                ((DMRCMNReportGeSe) list.get(k)).getRecipientMobileNo(),
                                ((DMRCMNReportGeSe) list.get(k)).getRecipientNo(),
                                ((DMRCMNReportGeSe) list.get(k)).getBBankRefNo(),
                                ((DMRCMNReportGeSe) list.get(k)).getBTrnID(),
                                ((DMRCMNReportGeSe) list.get(k)).getBatchAmount(),
                                ((DMRCMNReportGeSe) list.get(k)).getBatchNo()));
                    }
                    // The transformer is built from the same pager and new adapter, and both are
                    // kept on the refund screen's fields.
                    refund.cardShadowTransformer = new ShadowTransformer(refund.cardViewPager, refund.cardPagerAdapter);
                    refund.cardViewPager.setAdapter(refund.cardPagerAdapter);
                    // The false argument keeps the normal page drawing order instead of reversing
                    // it.
                    refund.cardViewPager.setPageTransformer(false, refund.cardShadowTransformer);
                    // Keeps up to three pages on each side of the current one alive, so nearby
                    // cards are not rebuilt while swiping.
                    refund.cardViewPager.setOffscreenPageLimit(3);
                } else {
                    // A nonzero STCODE means STMSG carries the message text shown in the error
                    // dialog.
                    DMRCMNBasePage.showErrorDialog(refund, obj.getString("STMSG"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure in trimming, parsing or a required key shows the common error text.
                DMRCMNBasePage.showErrorDialog(refund, refund.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(refund, refund.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
