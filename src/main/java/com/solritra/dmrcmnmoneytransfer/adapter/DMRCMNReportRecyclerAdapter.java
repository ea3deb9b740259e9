/*
 * Lists money-transfer report entries in a RecyclerView. The adapter works on the list given to
 * its constructor, appends to it through addCardItem with an insertion notice, and binds rows
 * through ReportViewHolder. Each holder looks up its views once, then refills the text, status
 * colour and receipt listener for whichever entry it is bound to. CheckTransaction posts a SOAP
 * inquiry for a bank reference and reports the JSON reply through a loading button and dialogs.
 */
package com.solritra.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.example.commonutils.R;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBasePage;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;
import com.solritra.dmrcmnmoneytransfer.ErrorDetailLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DMRCMNReportRecyclerAdapter extends RecyclerView.Adapter<DMRCMNReportRecyclerAdapter.ReportViewHolder> {

    // creating a variable for array list and context.
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so the adapter shares the
     * caller's list, and any change the caller makes must be followed by a notify call.
     */
    private List<CardItem> mData = new ArrayList<>();

    // creating constructor for array list and context.
    public DMRCMNReportRecyclerAdapter(Context mContext, List<CardItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Returns once the request is queued. The listener later moves the button to success, and back
     * to idle after 3000 ms, or to failed, and shows a dialog.
     */
    private void CheckTransaction(String BankRefNo, LoadingButton lb_Refund) {
        try {
            if (!BasePage.isInternetConnected(mContext)) {
                DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                return;
            }
            lb_Refund.startLoading();
            // load the status for the given input data;
            String url = CommonSettingGeSe.getURL() + "DMRService.asmx";

            // Builds the inquiry from a fixed request code and the bank reference and wraps it in
            // a SOAP envelope for the named operation.
            String RequestXML = sRequestClass.getNTDRefundRequest("PBPDTINQ", BankRefNo);
            String strSOAP = BasePage.soapRequestdata(RequestXML, "PayTMBP_TransactionInquiry");

            AndroidNetworking.post(url)
                    .setContentType("application/soap+xml")
                    .addByteBody(strSOAP.getBytes())
                    .setTag("PayTMBP_TransactionInquiry")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // Cuts the JSON object out of the SOAP reply, from the first
                                    // opening brace to the last closing one. With no brace,
                                    // indexOf gives -1 and substring throws into the catch, which
                                    // shows the common error.
                                    int fromIndex = response.indexOf("{");
                                    int toIndex = response.lastIndexOf("}");
                                    response = response.substring(fromIndex, toIndex + 1);
                                    JSONObject resObj = new JSONObject(response);
                                    JSONObject MRRESP = resObj.getJSONObject("MRRESP");
                                    Integer ST = MRRESP.getInt("STCODE");
                                    // STCODE 0 counts as success, and any other code shows the
                                    // server's STMSG as an error. A missing key throws into the
                                    // catch.
                                    if (ST == 0) {
                                        lb_Refund.loadingSuccessful();
                                        lb_Refund.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                lb_Refund.reset();
                                            }
                                        }, 3000);
                                        DMRCMNBasePage.showSuccessDialog(mContext, MRRESP.getString("STMSG"));
                                    } else {
                                        lb_Refund.loadingFailed();
                                        DMRCMNBasePage.showErrorDialog(mContext, MRRESP.getString("STMSG"));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    lb_Refund.loadingFailed();
                                    DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A non-zero code means the server sent an error response, so the code
                            // and body are logged before the detail. Both branches end with the
                            // common error dialog.
                            if (anError.getErrorCode() != 0) {
                                //received ANError from server
                                Log.d("Aarav", "onError errorCode : " + anError.getErrorCode());
                                Log.d("Aarav", "onError errorBody : " + anError.getErrorBody());
                                ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), "Aarav");
                            } else {
                                ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), "Aarav");
                            }
                            lb_Refund.loadingFailed();
                            DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                        }
                    });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Appends to the shared list and reports the insert at the last index; for example, growing
     * from 4 to 5 entries notifies position 4.
     */
    public void addCardItem(CardItem item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(com.solritra.dmrcmnmoneytransfer.R.layout.dmrcmnbp_card_mtreport, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // RecyclerView supplies a position within 0..getItemCount()-1.
        CardItem cardItem = mData.get(position);
        holder.bind(cardItem);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * An inner rather than static class, so its click listener can reach the adapter's context.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTrnNo, txtTrnDate, txtCustname, txtRecname, txtAmount, txtBank, txtStatus, txtTrnFee, txtRemark;
        private RelativeLayout cardView;
        private Button downloadbtn;
        private LoadingButton lb_refund;
        /**
         * The layout's text colours, saved before any bind changes them so a recycled row can be
         * restored.
         */
        private ColorStateList statusColors;
        public ReportViewHolder(View view){
            super(view);
            cardView = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.cardView);
            txtTrnNo = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trnid);
            txtTrnDate = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trndate);
            txtCustname = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_cust_name);
            txtRecname = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_rec_name);
            txtAmount = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_amount);
            txtBank = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_bank_ac_mode);
            txtStatus = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_status);
            statusColors = txtStatus.getTextColors();
            txtTrnFee = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trnfee);
            txtRemark = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_remark);
            downloadbtn = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.downloadbtn);
            lb_refund = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.loading_btn);
        }
        /**
         * Runs on every rebind, so each view an item can change must be set again here; otherwise
         * a recycled row would show the previous entry's values.
         */
        public void bind(CardItem item){
            txtTrnNo.setText(item.getTransactionID());
            txtTrnDate.setText(item.getTransactionDate());
            txtCustname.setText(item.getCustomerName() + " ("+item.getCustomerMobileNo()+")");
            // The amount and fee get a rupee sign in front of the item values, which are shown
            // unchanged.
            txtAmount.setText("₹" +item.getAmount());
            txtRecname.setText( item.getRecipientName() + " ("+item.getRecipientMobileNo()+")");
            txtBank.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
            txtStatus.setText(item.getStatus());
            txtTrnFee.setText("₹" +item.getTransactionFee());
            txtRemark.setText(item.getRemarks());
            //set status text color
            switch (item.getStatus().toLowerCase()) {
                // Lower-casing the status makes the matching case-insensitive; the status must not
                // be null.
                case "pending":
                    txtStatus.setTextColor(Color.BLUE);
                    break;
                case "success":
                    txtStatus.setTextColor(Color.rgb(0,100,0));
                    break;
                case "failed":
                    txtStatus.setTextColor(Color.RED);
                    break;
                case "hold":
                    txtStatus.setTextColor(Color.rgb(204,204,0));
                    break;
                case "refunded":
                    txtStatus.setTextColor(Color.MAGENTA);
                    break;
                case "under queue":
                    txtStatus.setTextColor(Color.CYAN);
                    break;
                case "initiated":
                    txtStatus.setTextColor(Color.rgb(200,51,2));
                    break;
                // Unknown statuses return to the saved layout colours. Without this, a recycled
                // row would keep the colour of the last entry bound to it.
                default:
                    txtStatus.setTextColor(statusColors);
                    break;
            }
            downloadbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DMRCMNBasePage dmrcmnBasePage = new DMRCMNBasePage();
                    // An empty batch transaction ID means a single transfer, so its own reference,
                    // ID and amount go to the receipt. Otherwise the batch values are used. Unlike
                    // the pager adapter, this receipt call also passes the bank name.
                    if (item.getBTrnID().isEmpty()) {
                        dmrcmnBasePage.loadMoneyTransferReceipt(mContext, item.getBankRefNo(), item.getTransactionID(), item.getCustomerName(),
                                item.getCustomerMobileNo(), item.getRecipientName(),item.getBankName(), item.getAccountNo(),
                                item.getAmount(), item.getTransactionDate(), item.getStatus(),item.getChannel());
                    } else {
                        dmrcmnBasePage.loadMoneyTransferReceipt(mContext, item.getBBankRefNo(), item.getBTrnID(), item.getCustomerName(),
                                item.getCustomerMobileNo(), item.getRecipientName(), item.getBankName(), item.getAccountNo(),
                                item.getBatchAmount(), item.getTransactionDate(), item.getStatus(),item.getChannel());
                    }
                }
            });
        }
    }
}
