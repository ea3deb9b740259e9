/*
 * Parses the server's reply to a report search on DMRCMNMTReport and, on success, opens
 * DMRCMNReportList. Each transaction in the reply's MRRESP.STMSG becomes a DMRCMNReportGeSe
 * appended to the caller's reportList. Every entry of reportList is then copied into the static
 * DMRCMNMTReport.reportRows as a CardItem. Nonzero status codes show STMSG as an error, while
 * network errors, empty replies and parse failures show the common error string.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Intent;
import android.util.Log;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNReportGeSe;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportResponseListener implements StringRequestListener {
    /**
     * The report screen, used as the context for dialogs and as the starting point for the list
     * activity.
     */
    public final DMRCMNMTReport report;
    public final ArrayList<DMRCMNReportGeSe> reportList;

    /**
     * reportList comes from the caller and is only appended to.
     */
    public ReportResponseListener(DMRCMNMTReport report, ArrayList<DMRCMNReportGeSe> reportList) {
        this.report = report;
        this.reportList = reportList;
    }

    @Override
    public final void onError(ANError anError) {
        // A nonzero code logs its code, body and detail, and a zero code logs only the detail,
        // before the common error is shown.
        if (anError.getErrorCode() != 0) {
            Log.d("Kenric", "onError errorCode : " + anError.getErrorCode());
            Log.d("Kenric", "onError errorBody : " + anError.getErrorBody());
            Log.d("Kenric", "onError errorDetail : " + anError.getErrorDetail());
        } else {
            Log.d("Kenric", "onError errorDetail : " + anError.getErrorDetail());
        }
        DMRCMNBasePage.showErrorDialog(report, report.getResources().getString(com.example.commonutils.R.string.common_error));
    }

    @Override
    public final void onResponse(String response) {
        // An empty response shows the common error, which also closes the progress dialog.
        if (!response.isEmpty()) {
            try {
                // Cuts the text from the first '{' to the last '}', so a JSON body wrapped in
                // other text parses; for example, <string>{"MRRESP":{...}}</string> keeps just the
                // braced part. Without a '{', substring throws and the catch shows the common
                // error.
                String replace = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                // STCODE is read before the progress dialog is closed. A reply without MRRESP or
                // STCODE therefore throws first, skips closeProgressDialog and goes straight to
                // the catch.
                JSONObject jsonObject = new JSONObject(replace).getJSONObject("MRRESP");
                int statuscode = jsonObject.getInt("STCODE");

                BasePage.closeProgressDialog();

                Log.d("Kenric", jsonObject.toString());

                if (statuscode == 0) {
                    Object checkMsg = jsonObject.get("STMSG");
                    // STMSG as an array yields one row per element, and STMSG as an object yields
                    // a single row. Any other type adds no rows, yet the list screen still opens.
                    if (checkMsg instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            DMRCMNReportGeSe reportBeanClass = new DMRCMNReportGeSe();

                            // Fourteen string fields and the numeric RNO are required. If any is
                            // missing, getString or getLong throws and the catch shows the common
                            // error, with any earlier rows already appended to reportList.
                            reportBeanClass.setTransactionID(childJSONObject.getString("TID"));
                            reportBeanClass.setTransactionDate(childJSONObject.getString("TD"));
                            reportBeanClass.setCustomerName(childJSONObject.getString("CN"));
                            reportBeanClass.setCustomerMobileNo(childJSONObject.getString("CM"));
                            reportBeanClass.setRecipientName(childJSONObject.getString("RN"));
                            reportBeanClass.setRecipientMobileNo(childJSONObject.getString("RM"));
                            reportBeanClass.setBankName(childJSONObject.getString("BN"));
                            reportBeanClass.setAccountNo(childJSONObject.getString("AC"));
                            reportBeanClass.setAmount(childJSONObject.getString("AMT"));
                            reportBeanClass.setBankRefNo(childJSONObject.getString("UTR"));
                            reportBeanClass.setTransactionFee(childJSONObject.getString("FEE"));
                            reportBeanClass.setChannel(childJSONObject.getString("CH"));
                            reportBeanClass.setStatus(childJSONObject.getString("ST"));
                            reportBeanClass.setRemarks(childJSONObject.getString("REM"));
                            reportBeanClass.setRecipientNo(childJSONObject.getLong("RNO"));
                            // The four batch fields are optional. Each setter runs only when its
                            // key exists, so rows without them leave those bean fields at their
                            // DMRCMNReportGeSe defaults.
                            if (childJSONObject.has("BTID")) {
                                reportBeanClass.setBTrnID(childJSONObject.getString("BTID"));
                            }
                            if (childJSONObject.has("BUTR")) {
                                reportBeanClass.setBBankRefNo(childJSONObject.getString("BUTR"));
                            }
                            if (childJSONObject.has("BAMT")) {
                                reportBeanClass.setBatchAmount(childJSONObject.getString("BAMT"));
                            }
                            if (childJSONObject.has("BNO")) {
                                reportBeanClass.setBatchNo(childJSONObject.getString("BNO"));
                            }
                            reportList.add(reportBeanClass);
                        }
                    }  else if (checkMsg instanceof JSONObject) {
                        // A single object is mapped with the same required and optional keys as
                        // each array element.
                        JSONObject childJSONObject = jsonObject.getJSONObject("STMSG");
                        DMRCMNReportGeSe reportBeanClass = new DMRCMNReportGeSe();

                        reportBeanClass.setTransactionID(childJSONObject.getString("TID"));
                        reportBeanClass.setTransactionDate(childJSONObject.getString("TD"));
                        reportBeanClass.setCustomerName(childJSONObject.getString("CN"));
                        reportBeanClass.setCustomerMobileNo(childJSONObject.getString("CM"));
                        reportBeanClass.setRecipientName(childJSONObject.getString("RN"));
                        reportBeanClass.setRecipientMobileNo(childJSONObject.getString("RM"));
                        reportBeanClass.setBankName(childJSONObject.getString("BN"));
                        reportBeanClass.setAccountNo(childJSONObject.getString("AC"));
                        reportBeanClass.setAmount(childJSONObject.getString("AMT"));
                        reportBeanClass.setBankRefNo(childJSONObject.getString("UTR"));
                        reportBeanClass.setTransactionFee(childJSONObject.getString("FEE"));
                        reportBeanClass.setChannel(childJSONObject.getString("CH"));
                        reportBeanClass.setStatus(childJSONObject.getString("ST"));
                        reportBeanClass.setRemarks(childJSONObject.getString("REM"));
                        reportBeanClass.setRecipientNo(childJSONObject.getLong("RNO"));
                        if (childJSONObject.has("BTID")) {
                            reportBeanClass.setBTrnID(childJSONObject.getString("BTID"));
                        }
                        if (childJSONObject.has("BUTR")) {
                            reportBeanClass.setBBankRefNo(childJSONObject.getString("BUTR"));
                        }
                        if (childJSONObject.has("BAMT")) {
                            reportBeanClass.setBatchAmount(childJSONObject.getString("BAMT"));
                        }
                        if (childJSONObject.has("BNO")) {
                            reportBeanClass.setBatchNo(childJSONObject.getString("BNO"));
                        }
                        reportList.add(reportBeanClass);
                    }

                    // Every entry in reportList is appended to the static reportRows, which is
                    // not cleared here.
                    for (int value = 0; value < reportList.size(); value++) {
                        // CardItem takes its values in this exact order, which differs from the
                        // parse order, so the arguments must stay aligned with the CardItem
                        // constructor.
                        DMRCMNMTReport.reportRows.add(
                                new CardItem(
                                        reportList.get(value).getTransactionID(),
                                        reportList.get(value).getTransactionDate(),
                                        reportList.get(value).getCustomerName(),
                                        reportList.get(value).getRecipientName(),
                                        reportList.get(value).getBankName(),
                                        reportList.get(value).getAccountNo(),
                                        reportList.get(value).getTransactionFee(),
                                        reportList.get(value).getChannel(),
                                        reportList.get(value).getStatus(),
                                        reportList.get(value).getRemarks(),
                                        reportList.get(value).getAmount(),
                                        reportList.get(value).getBankRefNo(),
                                        reportList.get(value).getCustomerMobileNo(),
                                        reportList.get(value).getRecipientMobileNo(),
                                        reportList.get(value).getRecipientNo(),
                                        reportList.get(value).getBBankRefNo(),
                                        reportList.get(value).getBTrnID(),
                                        reportList.get(value).getBatchAmount(),
                                        reportList.get(value).getBatchNo()

                                )
                        );
                    }
                    // Started only after the loop above has filled reportRows.
                    report.startActivity(new Intent(report, DMRCMNReportList.class));
                } else {
                    // Any nonzero STCODE shows STMSG as the error text, and no rows are added in
                    // that case.
                    DMRCMNBasePage.showErrorDialog(report, jsonObject.getString("STMSG"));
                }
            } catch (Exception e) {
                // Any exception while parsing or building rows shows the common error string.
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(report, report.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        } else {
            DMRCMNBasePage.showErrorDialog(report, report.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
