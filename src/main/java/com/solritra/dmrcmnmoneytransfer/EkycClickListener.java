/*
 * Sends the eKYC request for the send screen. The Aadhaar field and the captured biometric data
 * must be non-empty, and the chosen KYC type is mapped to its code and stored on the activity. A
 * DMRKYC XML request is then built from the form fields, session credentials, location and bank
 * partner code, wrapped as SOAP and posted to AppService.asmx. The reply is handled by
 * EkycResponseListener, which receives the customer number.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.apiInterceptor.BalanceInterceptor;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EkycClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend sendActivity;

    public EkycClickListener(DMRCMNBMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }

    @Override
    public final void onClick(View view) {
        String aadhaarNumber = sendActivity.aadhaarField.getText().toString();
        String customerNo = sendActivity.customerNoField.getText().toString();

        // Only emptiness is checked, so any non-blank text is sent as the Aadhaar number.
        if (sendActivity.aadhaarField.getText().toString().isEmpty()) {
            DMRCMNBasePage.showErrorDialog(sendActivity, "Please Enter Valid Aadhaar No.");
            sendActivity.aadhaarField.requestFocus();
            return;
        }

        // The capture and mode listeners reset pidData to "", so an empty value means nothing has
        // been captured since the last reset.
        if (sendActivity.pidData.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(sendActivity, "Invalid Captured Data, Please Try Again");
            return;
        }

        String selectedKycType = sendActivity.kycSpinner.getSelectedItem().toString();
        // A spinner label with no entry in kycMap gives null, which the concatenation below writes
        // into KYCTYP as "null".
        sendActivity.kycTypeCode = sendActivity.kycMap.get(selectedKycType);

        // The mobile number and password are trimmed; the customer number, Aadhaar number and PID
        // data are inserted exactly as held.
        String requestXml = "<MRREQ><REQTYPE>DMRKYC</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CUSTOMERNO>" + customerNo + "</CUSTOMERNO><ADRNO>" + aadhaarNumber + "</ADRNO><PID>" + sendActivity.pidData + "</PID><KYCTYP>" + sendActivity.kycTypeCode + "</KYCTYP><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

        String requestTag = "DMRCMN_CustomerEKYC";
        String soapRequest = BasePage.soapRequestdata(requestXml, requestTag);

        BasePage.showProgressDialog(sendActivity);

        // A fresh client is built on each click with 3-minute connect, read and write timeouts
        // plus the balance interceptor.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new BalanceInterceptor(sendActivity))
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build();

        // The customer number goes in as the listener's second argument and is later passed on to
        // proceedWithCustomer.
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequest.getBytes())
                .setTag(requestTag)
                .setOkHttpClient(okHttpClient)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new EkycResponseListener(sendActivity, customerNo));
    }
}
