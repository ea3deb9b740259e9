package com.solritra.dmrcmnmoneytransfer;

import android.widget.Button;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;
import com.solritra.dmrcmnmoneytransfer.Interface.OnSplitTrnListener;

/**
 * Callbacks from the split-transfer list: fetching the charge for one split and submitting one
 * split. The mode and the typed amount are fixed when this is built.
 */
public final class SplitTransactionListener implements OnSplitTrnListener {
    public final Button doneButton;
    public final int mode;
    public final String amount;
    public final DMRCMNBMTSend send;

    public SplitTransactionListener(DMRCMNBMTSend send, int mode, String amount, Button doneButton) {
        this.send = send;
        this.mode = mode;
        this.amount = amount;
        this.doneButton = doneButton;
    }

    public final void onDone() {
        this.doneButton.setText("Done");
    }

    /**
     * index is a row of splitList. An index outside it throws before the try, so no progress dialog is
     * shown. The amount is sent in its String.valueOf form.
     */
    public final void senotprequest(int index) {
        String splitAmount = String.valueOf(((DMRCMNSplitGeSe) this.send.splitList.get(index)).getAmount());
        try {
            // If building or posting the request throws, the catch closes this dialog again.
            BasePage.showProgressDialog(this.send);
            // The recipient here comes from selectedRecipient.
            String soapRequest = BasePage.soapRequestdata(new StringBuilder("<MRREQ><REQTYPE>").append("DMRGTC").append("</REQTYPE><MOBILENO>").append(ResponseString.getMobno()).append("</MOBILENO><SMSPWD>").append(ResponseString.getSmspwd()).append("</SMSPWD><CM>").append(this.send.prefs.preferences.getString(SessionPrefs.customerNoKey, "")).append("</CM><RNO>").append(this.send.selectedRecipient.getRecepientNo()).append("</RNO><AMT>").append(splitAmount).append("</AMT><MODE>").append(this.mode).append("</MODE><SPTP>").append(Constants.SPTP).append("</SPTP><LT>").append(ResponseString.getLatitude()).append("</LT><LG>").append(ResponseString.getLongitude()).append("</LG><GAC>").append(ResponseString.getAccurcy()).append("</GAC><BNKPP>").append(DMRCMNBMTSend.bankPartnerCode).append("</BNKPP></MRREQ>").toString(), "DMRCMN_GetTransactionCharge");
            // Mode and split index go to the charge listener together with the screen.
            AndroidNetworking.post(new StringBuilder().append(CommonSettingGeSe.getURL()).append("AppService.asmx").toString()).setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setTag("DMRCMN_GetTransactionCharge").setPriority(Priority.HIGH).build().getAsString(new TransactionChargeResponseListener(this.send, this.mode, index));
        } catch (Exception e) {
            BasePage.closeProgressDialog();
            e.printStackTrace();
        }
    }

    public final void transactionrequest(int index, String otp) {
        // The recipient comes from selectedRecipient and the amount from row index. The argument
        // order is recipient, mode, the OTP, then the index.
        DMRCMNBMTSend.submitTransferWithMode(this.send, this.send.selectedRecipient.getRecepientNo(), this.mode, otp, index);
    }
}
