/*
 * Drives a ViewPager of money-transfer report cards. Items added with addCardItem are kept in
 * mData beside a same-sized mViews list of slots. instantiateItem inflates a card, fills it
 * through bind and records its CardView in the matching slot, and destroyItem clears that slot, so
 * getCardViewAt returns null for pages not currently built. bind also wires a receipt button and a
 * refund button; the refund button runs CheckTransaction, which posts a SOAP inquiry and drives
 * the loading button and dialogs from the JSON in the reply.
 */
package com.solritra.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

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
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardAdapter;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem;
import com.solritra.dmrcmnmoneytransfer.ErrorDetailLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DMRCMNReportAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One slot per entry in mData, holding the live CardView for that page or null while the page
     * is not instantiated.
     */
    private List<CardView> mViews;
    private List<CardItem> mData;
    /**
     * Zero until the first card is instantiated, then fixed at that card's layout elevation.
     */
    private float mBaseElevation;
    private Context mContext;

    public DMRCMNReportAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }
    /**
     * Sends a status inquiry for the given bank reference and reports the outcome on the button
     * and in a dialog. The call is asynchronous, so the method returns right after posting and the
     * listener runs later.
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

            // The request body is built from a fixed request code and the bank reference, then
            // wrapped in a SOAP envelope for the named operation.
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
                                    // The reply is a SOAP envelope with JSON inside, and taking
                                    // the text from the first opening brace to the last closing
                                    // brace extracts that JSON. For example, in
                                    // <r>{"MRRESP":{...}}</r> fromIndex is 3 and the substring
                                    // ends at the final outer brace. With no brace, indexOf gives
                                    // -1 and substring throws into the catch, which shows the
                                    // common error.
                                    int fromIndex = response.indexOf("{");
                                    int toIndex = response.lastIndexOf("}");
                                    response = response.substring(fromIndex, toIndex + 1);
                                    JSONObject resObj = new JSONObject(response);
                                    JSONObject MRRESP = resObj.getJSONObject("MRRESP");
                                    Integer ST = MRRESP.getInt("STCODE");
                                    // STCODE 0 counts as success, and any other code shows the
                                    // server's STMSG as an error. A missing MRRESP or STCODE
                                    // throws into the catch.
                                    if (ST == 0) {
                                        lb_Refund.loadingSuccessful();
                                        // After the success animation, the button returns to idle
                                        // after 3000 ms so it can be pressed again. Failed states
                                        // are not reset here.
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
                            } else {
                                // An empty body is reported the same way as a parse failure.
                                lb_Refund.loadingFailed();
                                DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // A non-zero code means the server answered with an error status, so
                            // the code and body are logged before the detail. In both branches the
                            // user sees the common error.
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
     * Adds a null view slot so mViews stays the same length as mData. No change notice is sent, so
     * a caller adding items after the pager is attached must call notifyDataSetChanged.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that is not instantiated, and throws for a position outside the
        // list.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(com.solritra.dmrcmnmoneytransfer.R.layout.dmrcmnbp_card_mtreport, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.cardView);

        // The first built card's elevation becomes the base for every later card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Allows cards to rise up to eight times the base; for example, a base of 2 allows a
        // maximum of 16.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt no longer hands out the removed card.
        mViews.set(position, null);
    }


    /**
     * Fills one card's text from the item and attaches its button listeners. The listeners capture
     * item, so each card acts on its own entry.
     */
    private void bind(CardItem item, View view) {
        TextView txtTrnNo = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trnid);
        TextView txtTrnDate = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trndate);
        TextView txtCustname = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_cust_name);
        TextView txtRecname = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_rec_name);
        TextView txtAmount = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_amount);
        TextView txtBank = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_bank_ac_mode);
        TextView txtStatus = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_status);
        TextView txtTrnFee = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trnfee);
        TextView txtRemark = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_remark);
        Button downloadbtn = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.downloadbtn);

        final LoadingButton lb_Refund = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.loading_btn);

        txtTrnNo.setText(item.getTransactionID());
        txtTrnDate.setText(item.getTransactionDate());
        txtCustname.setText(item.getCustomerName() + " ("+item.getCustomerMobileNo()+")");
        txtAmount.setText( item.getAmount());
        txtRecname.setText( item.getRecipientName() + " ("+item.getRecipientMobileNo()+")");
        txtBank.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        txtStatus.setText(item.getStatus());
        txtTrnFee.setText(item.getTransactionFee());
        txtRemark.setText(item.getRemarks());
        // Status matching ignores case. A status outside these seven keeps the colour of the
        // freshly inflated layout.
        if(item.getStatus().equalsIgnoreCase("PENDING")){
            txtStatus.setTextColor(Color.BLUE);
        } else if(item.getStatus().equalsIgnoreCase("Success")){
            txtStatus.setTextColor(Color.rgb(0,100,0));
        } else if(item.getStatus().equalsIgnoreCase("Failed")){
            txtStatus.setTextColor(Color.RED);
        } else if(item.getStatus().equalsIgnoreCase("Hold")){
            txtStatus.setTextColor(Color.rgb(204,204,0));
        } else if(item.getStatus().equalsIgnoreCase("Refunded")){
            txtStatus.setTextColor(Color.MAGENTA);
        } else if(item.getStatus().equalsIgnoreCase("Under Queue")){
            txtStatus.setTextColor(Color.CYAN);
        } else if(item.getStatus().equalsIgnoreCase("Initiated")){
            txtStatus.setTextColor(Color.rgb(200,51,2));
        }

        downloadbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMRCMNBasePage dmrcmnBasePage = new DMRCMNBasePage();
                // An empty batch transaction ID means a single transfer, so the receipt uses its
                // own reference, ID and amount. Otherwise the batch reference, batch ID and batch
                // amount are used.
                if (item.getBTrnID().equals("")) {
                    dmrcmnBasePage.loadReceiptPage(mContext, item.getBankRefNo(), item.getTransactionID(), item.getCustomerName(),
                            item.getCustomerMobileNo(), item.getRecipientName(), item.getAccountNo(),
                            item.getAmount(), item.getTransactionDate(), item.getStatus(),item.getChannel());
                } else {
                    dmrcmnBasePage.loadReceiptPage(mContext, item.getBBankRefNo(), item.getBTrnID(), item.getCustomerName(),
                            item.getCustomerMobileNo(), item.getRecipientName(), item.getAccountNo(),
                            item.getBatchAmount(), item.getTransactionDate(), item.getStatus(),item.getChannel());
                }
            }
        });

        // The refund button asks for the current status of this entry's bank reference.
        lb_Refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckTransaction(item.getBankRefNo(), lb_Refund);
            }
        });
    }

}
