/*
 * Runs a beneficiary search from a dialog. The dialog is dismissed and the search text trimmed.
 * When the internet is connected, a DSB request with the session credentials, stored customer
 * mobile and the text as AN is posted to DMRService.asmx. The reply goes to RecipientListListener
 * for the same screen. Offline, nothing happens after the dialog closes.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.customView.SmartInputField;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

public final class SearchBeneficiaryClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;
    public final Dialog dialog;
    public final SmartInputField searchField;

    public SearchBeneficiaryClickListener(DMRCMNAddRecipient recipient, Dialog dialog, SmartInputField searchField) {
        this.recipient = recipient;
        this.dialog = dialog;
        this.searchField = searchField;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the dialog closes even when there is no connection or the request
        // throws.
        dialog.dismiss();
        String searchText = searchField.getText().toString().trim();
        try {
            if (BasePage.isInternetConnected(recipient)) {
                BasePage.showProgressDialog(recipient);
                // Empty search text is still sent, as an empty AN element.
                String soapRequest = BasePage.soapRequestdata("<MRREQ><REQTYPE>DSB</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                        + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><CM>"
                        + recipient.prefs.preferences.getString(SessionPreferences.customerMobileKey, "").trim() + "</CM><AN>" + searchText
                        + "</AN><CTN>DMRCMN_Beneficiary</CTN></MRREQ>", "DMR_SearchBeneficiary");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())
                        .setTag("DMR_SearchBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new RecipientListListener(recipient));
            }
        } catch (Exception e) {
            // Exceptions while building or posting the request are printed only; no message is
            // shown.
            e.printStackTrace();
        }
    }
}
