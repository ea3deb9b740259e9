/*
 * Checks the add-recipient form and sends the add-beneficiary request. On a tap it copies the four
 * text fields into the activity. It then stops at the first failing check, showing an error dialog
 * and moving focus to that field. Otherwise it builds a DMRAB request, wraps it as a SOAP call and
 * posts it. The reply goes to AddBeneficiaryResponseListener, which reaches the activity again
 * through this listener's recipient field.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

public final class AddBeneficiaryClickListener implements View.OnClickListener {
    public AddBeneficiaryClickListener(DMRCMNAddRecipient activity) {
        this.recipient = activity;
    }

    /**
     * Public so that the response listener and AddBeneficiaryFinishCallback can reach the activity
     * through host.recipient.
     */
    public final DMRCMNAddRecipient recipient;

    @Override
    public final void onClick(View v) {
        // Unlike VerifyBeneficiaryClickListener, these values are not trimmed. Surrounding
        // spaces count toward the length checks and reach the request.
        recipient.accountNo = recipient.acno.getText().toString();
        recipient.ifscCode = recipient.ifsc.getText().toString();
        recipient.recipientName = recipient.rec_name.getText().toString();
        recipient.recipientMobile = recipient.rec_mobno.getText().toString();

        // The bank is checked before any text field, in two steps. First the box must not be
        // empty, then bankId must not be 0. So text typed into the box while bankId is still 0
        // also gets the plsselectbank message.
        if (recipient.bankAutoComplete.getText().toString().isEmpty()) {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.plsselectbank));
            recipient.bankAutoComplete.requestFocus();
            return;
        }

        if (recipient.bankId == 0) {
            DMRCMNBasePage.showErrorDialog(recipient, recipient.getResources().getString(com.example.commonutils.R.string.plsselectbank));
            recipient.bankAutoComplete.requestFocus();
            return;
        }

        // Checks run in the order account, name, mobile, IFSC, and only the first failure is
        // reported.
        if (recipient.accountNo.length() <= 0) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Please Enter Account No");
            recipient.acno.requestFocus();
        } else if (this.recipient.recipientName.length() <= 0) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Please Enter Recepient Name");
            recipient.rec_name.requestFocus();
        } else if (this.recipient.recipientMobile.length() != 10) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Please Enter Recepient Mobile No");
            recipient.rec_mobno.requestFocus();
        } else if (this.recipient.ifscCode.length() <= 0) {
            DMRCMNBasePage.showErrorDialog(this.recipient, "Please Enter IFSC Code");
            recipient.ifsc.requestFocus();
        } else {
            try {
                Context context = this.recipient;
                // With no connection nothing is shown and no request is sent.
                if (BasePage.isInternetConnected(context)) {
                    BasePage.showProgressDialog(context);
                    String mobileNo = ResponseString.getMobno();
                    String securePin = ResponseString.getSmspwd();
                    // The sender mobile is read from the activity's prefs under
                    // SessionPrefs.cmKey, or "" when absent, and goes into CM without escaping.
                    String senderMobile = recipient.prefs.sharedPreferences.getString(SessionPrefs.cmKey, "");
                    // The typed values are XML-escaped. BAV carries the verify checkbox as 1 when
                    // checked and 0 otherwise.
                    String requestData = "<MRREQ>" +
                            "<REQTYPE>DMRAB</REQTYPE>" +
                            "<MOBILENO>" + mobileNo + "</MOBILENO>" +
                            "<SMSPWD>" + securePin + "</SMSPWD>" +
                            "<CM>" + senderMobile + "</CM>" +
                            "<RNM>" + TextUtils.htmlEncode(this.recipient.recipientName) + "</RNM>" +
                            "<RMNO>" + TextUtils.htmlEncode(this.recipient.recipientMobile) + "</RMNO>" +
                            "<BKID>" + this.recipient.bankId + "</BKID>" +
                            "<ACNO>" + TextUtils.htmlEncode(this.recipient.accountNo) + "</ACNO>" +
                            "<IFSC>" + TextUtils.htmlEncode(this.recipient.ifscCode) + "</IFSC>" +
                            "<SPTP>" + Constants.SPTP + "</SPTP>" +
                            "<BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP>" +
                            "<BAV>" + (recipient.cbverify.isChecked() ? 1 : 0) + "</BAV>" +
                            "</MRREQ>";

                    // Wraps the MRREQ body in a SOAP envelope for the DMRCMN_AddBeneficiary
                    // operation, the same name used as the request tag.
                    requestData = BasePage.soapRequestdata(requestData, "DMRCMN_AddBeneficiary");

                    // getBytes() uses the platform default charset, which on Android is UTF-8,
                    // matching what the escaped text needs.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(requestData.getBytes())
                            .setTag("DMRCMN_AddBeneficiary")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new AddBeneficiaryResponseListener(this));
                }
            } catch (Exception e) {
                // Exceptions are only printed, and no dialog is shown for them.
                e.printStackTrace();
            }
        }
    }
}
