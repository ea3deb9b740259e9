/*
 * Validates the transfer form on the send screen and starts a money transfer in one of two ways,
 * chosen by Constants.SPTP. When SPTP equals "2", the amount is cut into chunks no larger than the
 * IMPS or NEFT limit, each chunk becomes a DMRCMNSplitGeSe in activity.splitList, and a
 * non-cancelable dialog lists them with SplitTransactionListener handling the rows. Otherwise a
 * DMRGTC SOAP request for the transaction charge is posted to AppService.asmx, and its reply goes
 * to SendChargeListener. Both paths read activity.selectedRecipient, so a recipient must be chosen
 * before send is pressed.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;
import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNSplitAMTAdapter;

public final class SendClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend activity;

    public SendClickListener(DMRCMNBMTSend activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
            // The IMPS and NEFT status flags both default to 0 when absent, and the transfer is
            // refused outright only when both are 0.
            if (activity.prefs.preferences.getInt(SessionPrefs.IMPS_STATUS_KEY, 0) == 0 && activity.prefs.preferences.getInt(SessionPrefs.NEFT_STATUS_KEY, 0) == 0) {
                DMRCMNBasePage.showErrorDialog(activity, "Temporary Services Not Available");
                return;
            }

            String amount = activity.amountInput.getText().toString().trim();
            String smsPin = activity.smsPinInput.getText().toString().trim();
            if (amount.isEmpty()) {
                DMRCMNBasePage.showErrorDialog(activity, "Kindly Enter Amount");
            } else if (!smsPin.equals(com.norvalia.BeansLib.ResponseString.getSmspwd())) {
                DMRCMNBasePage.showErrorDialog(activity, "Kindly Check SMS Pin");
            } else {
                // A checked IMPS radio gives mode 1 with channel IMPS; otherwise the mode is 2
                // with NEFT. The mode goes into the request, while the channel only picks the
                // limit and the dialog label.
                boolean isIMPS = activity.impsRadio.isChecked();
                final int mode;
                final String channel;
                if (isIMPS) {
                    mode = 1;
                    channel = "IMPS";
                } else {
                    mode = 2;
                    channel = "NEFT";
                }

                if (Constants.SPTP.equals("2")) {
                    final String charges = activity.transactionCharge;
                    final String recipName = activity.selectedRecipient.getRecepientName();
                    final String recipBank = activity.selectedRecipient.getRecepientBank();
                    final String recipACNo = activity.selectedRecipient.getRecepientAcNo();
                    final String recipMobile = activity.selectedRecipient.getRecepientMob();
                    try {
                        // Split progress state is reset before each new split, so counts and list
                        // entries from an earlier attempt do not carry over.
                        activity.successCount = 0;
                        activity.splitStatus = "0";
                        activity.splitList.clear();
                        // A fresh dialog is built on each click. setCancelable(false) stops the
                        // back button and outside taps from closing it, leaving only its buttons.
                        activity.splitDialog = new Dialog(activity);
                        activity.splitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        activity.splitDialog.setContentView(R.layout.dmrcmn_split_trnconf_dialog);
                        activity.splitDialog.setCancelable(false);

                        final Button btnSubmit = activity.splitDialog.findViewById(R.id.btnSubmit);
                        final Button btnCancel = activity.splitDialog.findViewById(R.id.btn_cancel);
                        RecyclerView recyclerView = activity.splitDialog.findViewById(R.id.rvlist_sendotp);

                        TextView txtname = activity.splitDialog.findViewById(R.id.text_name);
                        TextView txtMobile = activity.splitDialog.findViewById(R.id.txt_mobileno);
                        TextView txtmode = activity.splitDialog.findViewById(R.id.txt_mode);
                        TextView txtaccno = activity.splitDialog.findViewById(R.id.txt_accno);
                        TextView txt_Bank = activity.splitDialog.findViewById(R.id.txt_bank);

                        txtname.setText(": "+recipName);
                        txt_Bank.setText(": "+recipBank);
                        txtaccno.setText(": "+recipACNo);
                        txtMobile.setText(": "+recipMobile);
                        txtmode.setText(": "+channel);

                        // A non-numeric amount throws NumberFormatException here, which the catch
                        // below shows as a toast.
                        activity.totalAmount = Double.parseDouble(amount);
                        double splitAmt;

                        if (channel.equals("IMPS")) {
                            activity.splitLimit = activity.impsLimit;
                        } else {
                            activity.splitLimit = activity.neftLimit;
                        }

                        // Chunking with a limit of 5000: 12000 gives len_array 2, two 5000 chunks
                        // and mRem 2000 as a third chunk. 10000 gives two chunks and no remainder.
                        // 3000 is below the limit and becomes one chunk.
                        double mRem = activity.totalAmount;
                        if (activity.totalAmount >= activity.splitLimit) {
                            // The cast truncates, so only whole multiples of the limit become full
                            // chunks.
                            int len_array = (int) (activity.totalAmount / activity.splitLimit);
                            for (int i = 0; i < len_array; i++) {
                                splitAmt = activity.splitLimit;
                                mRem -= splitAmt;
                                DMRCMNSplitGeSe beanClassForRecharge = new DMRCMNSplitGeSe();
                                beanClassForRecharge.setAmount(splitAmt);
                                beanClassForRecharge.setCharge(charges);
                                beanClassForRecharge.setIcount(0);
                                beanClassForRecharge.setIsotpsend(false);
                                beanClassForRecharge.setIstransfer(false);
                                beanClassForRecharge.setMsg("");
                                activity.splitList.add(beanClassForRecharge);
                            }
                            // The remainder is compared exactly with zero as a double, so any
                            // leftover becomes its own final chunk, fractional ones included; for
                            // example, 12000.5 leaves 2000.5.
                            if (mRem != 0) {
                                splitAmt = mRem;
                                DMRCMNSplitGeSe beanClassForRecharge = new DMRCMNSplitGeSe();
                                beanClassForRecharge.setAmount(splitAmt);
                                beanClassForRecharge.setCharge(charges);
                                beanClassForRecharge.setIcount(0);
                                beanClassForRecharge.setIsotpsend(false);
                                beanClassForRecharge.setIstransfer(false);
                                beanClassForRecharge.setMsg("");
                                activity.splitList.add(beanClassForRecharge);
                            }
                        } else {
                            splitAmt = activity.totalAmount;
                            // In this branch totalAmount ends at zero, while the branch above
                            // leaves it at the full amount.
                            activity.totalAmount = activity.totalAmount - splitAmt;
                            DMRCMNSplitGeSe beanClassForRecharge = new DMRCMNSplitGeSe();
                            beanClassForRecharge.setAmount(splitAmt);
                            beanClassForRecharge.setCharge(charges);
                            beanClassForRecharge.setIcount(0);
                            beanClassForRecharge.setIsotpsend(false);
                            beanClassForRecharge.setIstransfer(false);
                            beanClassForRecharge.setMsg("");
                            activity.splitList.add(beanClassForRecharge);
                        }

                        activity.splitAdapter = new DMRCMNSplitAMTAdapter(activity, activity.splitList, R.layout.dmrcmn_split_row, 0);

                        RecyclerView.LayoutManager mLayoutManager = new NonScrollingLayoutManager(
                                activity);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(activity.splitAdapter);

                        // The rows of the dialog are handled by SplitTransactionListener, built
                        // with the mode, the amount text as typed and the cancel button.
                        activity.splitAdapter.setonSplitTrnListener(new SplitTransactionListener(activity, mode, amount, btnCancel));

                        btnSubmit.setOnClickListener(new DismissDialogClickListener(activity));

                        btnCancel.setVisibility(View.VISIBLE);
                        btnCancel.setOnClickListener(new ClearAndDismissClickListener(activity));

                        activity.splitDialog.show();
                    } catch (ClassCastException | NumberFormatException e) {
                        e.printStackTrace();
                        BasePage.toastValidationMessage(activity, activity.getResources().getString(com.example.commonutils.R.string.error_occured), com.example.commonutils.R.drawable.error);
                    }

                } else {
                    try {
                        // The progress dialog opens before the request, and the catch below closes
                        // it if building or posting the request throws.
                        BasePage.showProgressDialog(activity);

                        String tids = com.norvalia.BeansLib.ResponseString.getMobno();
                        String hashcode = com.norvalia.BeansLib.ResponseString.getSmspwd();

                        // The request carries the mobile number and SMS password from
                        // ResponseString, the customer mobile from prefs (empty if unset), the
                        // recipient number and the amount text as typed. It also carries the mode,
                        // SPTP, the location fields and the static bankPartnerCode set by
                        // SendItemSelectedListener.
                        final String getxmlstr = "<MRREQ><REQTYPE>DMRGTC</REQTYPE><MOBILENO>" + tids + "</MOBILENO>" +
                                "<SMSPWD>" + hashcode + "</SMSPWD><CM>"
                                + activity.prefs.preferences.getString(SessionPrefs.CUSTOMER_MOBILE_KEY, "") + "</CM><RNO>" + activity.selectedRecipient.getRecepientNo() + "</RNO>" +
                                "<AMT>" + amount + "</AMT>" +
                                "<MODE>" + mode + "</MODE><SPTP>"+Constants.SPTP+"</SPTP>" +
                                "<LT>" + ResponseString.getLatitude() + "</LT>" +
                                "<LG>" + ResponseString.getLongitude() + "</LG>" +
                                "<GAC>" + ResponseString.getAccurcy() + "</GAC>" +
                                "<BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";
                        final String getURL = CommonSettingGeSe.getURL() + "AppService.asmx";
                        // Wraps the XML in a SOAP envelope for the DMRCMN_GetTransactionCharge
                        // operation, the same name used as the request tag below.
                        final String getopstr = BasePage.soapRequestdata(getxmlstr, "DMRCMN_GetTransactionCharge");
                        // Posted as application/soap+xml bytes at high priority, and
                        // SendChargeListener receives the reply along with the mode and the amount
                        // text.
                        AndroidNetworking.post(getURL)
                                .setPriority(Priority.HIGH)
                                .setContentType("application/soap+xml")
                                .addByteBody(getopstr.getBytes())
                                .setTag("DMRCMN_GetTransactionCharge")
                                .build()
                                .getAsString(new SendChargeListener(activity, mode, amount));

                    } catch (Exception e) {
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        }
}
