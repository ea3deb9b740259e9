/*
 * Shows transaction records as swipeable cards, one page per CardItem, and lets the user resend or
 * submit an OTP for a transaction's refund from its card. addCardItem fills two parallel lists:
 * one with data, and one with a null slot for each card view. instantiateItem inflates and binds a
 * page and stores its CardView in that slot, and destroyItem clears the slot again. The two
 * buttons post SOAP requests through AndroidNetworking, built from session credentials and the
 * transaction ID, then parse the JSON embedded in the reply and report through a progress dialog,
 * dialogs or a toast. mContext must implement onSendListener, because a successful refund calls
 * back through it.
 */
package com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.awesomedialoglibrary.AwesomeSuccessDialog;
import com.norvalia.awesomedialoglibrary.interfaces.Closure;
import com.norvalia.customView.SmartInputField;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.example.commonutils.R;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBasePage;
import com.solritra.dmrcmnmoneytransfer.ErrorDetailLogger;
import com.solritra.dmrcmnmoneytransfer.Interface.onSendListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Index-aligned with mData. An entry is null until its page is instantiated and again after
     * the page is destroyed.
     */
    private List<CardView> mViews;
    private List<CardItem> mData;
    /**
     * Zero until the first page is inflated; after that it holds that card's elevation from the
     * layout.
     */
    private float mBaseElevation;
    private Context mContext;

    /**
     * The context is used for dialogs, resources, the connectivity check and the onSendListener
     * callback; layout inflation uses the container's context instead.
     */
    public CardPagerAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }

    /**
     * Appending a null view slot together with each item keeps both lists the same size, so a
     * position indexes both. This method does not call notifyDataSetChanged.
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
        // Returns null for any position whose page is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added explicitly, so the root view itself is
        // what gets returned as the key.
        View view = LayoutInflater.from(container.getContext())
                .inflate(com.solritra.dmrcmnmoneytransfer.R.layout.dmrcmn_mt_card_fragment_adapter, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.cardView);

        // Zero means no elevation has been captured yet, so only the first inflated card sets the
        // base value.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum is eight times the base: a base of 2f gives a maximum of 16f.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        // Records the card in this position's slot, which is what getCardViewAt reads.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot means getCardViewAt returns null for pages that have been scrolled out
        // and destroyed.
        mViews.set(position, null);
    }

    /**
     * Fills the page's text views from the item and wires the resend and refund buttons. The item
     * and views are final so the click listeners can capture them.
     */
    private void bind(final CardItem item, View view) {
        final TextView trnid = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trnid);
        TextView trndate = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trndate);
        TextView cust_name = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_cust_name);
        TextView rec_name = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_rec_name);
        TextView amount = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_amount);
        TextView bank_ac_mode = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_bank_ac_mode);
        TextView status = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_status);
        TextView trnfee = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_trnfee);
        TextView remark = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.mt_remark);
        final Button lb_refund = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.loading_btn);
        TextView resend_otp = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.otp_resend);
        LinearLayout otpLayout = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.otpLayout);
        final SmartInputField edit_otp = view.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.edit_otp);

        trnid.setText(item.getTransactionID());
        trndate.setText(item.getTransactionDate());
        cust_name.setText(item.getCustomerName());
        amount.setText(item.getAmount());
        rec_name.setText(item.getRecipientName());
        // Joined as "bank - account - channel"; string concatenation turns a null part into the
        // text "null".
        bank_ac_mode.setText(item.getBankName() + " - " + item.getAccountNo() + " - " + item.getChannel());
        status.setText(item.getStatus());
        trnfee.setText(item.getTransactionFee());
        remark.setText(item.getRemarks());

        // Status is matched case-insensitively. Any value not listed keeps the layout's default
        // colour, and a null status throws NullPointerException at this call.
        if (item.getStatus().equalsIgnoreCase("PENDING")) {
            status.setTextColor(Color.BLUE);
        }
        else if (item.getStatus().equalsIgnoreCase("Success")) {
            // Dark green (0, 100, 0), used for Success.
            status.setTextColor(Color.rgb(0, 100, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Failed")) {
            status.setTextColor(Color.RED);
        }
        else if (item.getStatus().equalsIgnoreCase("Hold")) {
            status.setTextColor(Color.rgb(204, 204, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Refunded")) {
            status.setTextColor(Color.MAGENTA);
        }
        else if (item.getStatus().equalsIgnoreCase("Under Queue")) {
            status.setTextColor(Color.CYAN);
        }
        else if (item.getStatus().equalsIgnoreCase("Initiated")) {
            status.setTextColor(Color.rgb(200, 51, 2));
        }

        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (BasePage.isInternetConnected(mContext)) {
                        // Connectivity is checked here and again inside ResendOTP.
                        ResendOTP(item.getTransactionID(), item.getRecipientNo());
                    } else {
                        DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        lb_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before sending, so an OTP made of spaces still goes to
                // the server.
                String otp = edit_otp.getText().toString();

                if (otp.isEmpty()) {
                    DMRCMNBasePage.showErrorDialog(mContext, "Enter OTP");
                }
                else {
                    try {
                        if (BasePage.isInternetConnected(mContext)) {
                            // The button is passed along so the success path can disable it.
                            PayTMBMTRefund(item.getTransactionID(), lb_refund, otp);
                        }
                        else {
                            DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Submits the OTP for a refund request (REQTYPE DMRSRTO) on the given transaction. Server
     * status 0 disables the button and shows a success dialog; any other status, an empty reply or
     * a network error shows an error dialog.
     */
    private void PayTMBMTRefund(final String txtTrnId, final Button lb_refund, String otp) {

        try {

            if(!BasePage.isInternetConnected(mContext))
            {
                DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                return;
            }

            // Each callback branch below closes this progress dialog before showing its result.
            BasePage.showProgressDialog(mContext);

            // Only the OTP is escaped with TextUtils.htmlEncode, so markup characters in it cannot
            // break the XML: "1<2" is sent as "1&lt;2". The other values are inserted as they are.
            String xml = "<MRREQ><REQTYPE>DMRSRTO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TID>" + txtTrnId + "</TID><OTP>" + TextUtils.htmlEncode(otp) + "</OTP><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";
            // Wraps the XML in a SOAP envelope for the DMRCMN_SubmitRTOTP method.
            String soapreq = BasePage.soapRequestdata(xml, "DMRCMN_SubmitRTOTP");
            // Posted to the configured base URL plus AppService.asmx. The tag matches the method
            // name, so the request can be identified by it.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.getBytes())
                    .setTag("DMRCMN_SubmitRTOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body skips parsing and shows the generic error.
                            if (!response.isEmpty()) {
                                try {
                                    // Extract the JSON object embedded in the SOAP response
                                    JSONObject jsonObj = new JSONObject(response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1
                                    ));
                                    // Logs the whole parsed reply under the tag "Kavin".
                                    Log.d("Kavin", "" + jsonObj);
                                    // Extract the "MRRESP" object
                                    JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");

                                    // Extract the status code
                                    int STCODE = jsonObject.getInt("STCODE");

                                    BasePage.closeProgressDialog();
                                    // 0 is the only success code. For any other code the server's
                                    // STMSG text is shown as the error.
                                    if (STCODE == 0) {
                                        // Disable the refund button
                                        lb_refund.setEnabled(false);
                                        String status = jsonObject.getString("STMSG");
                                        ((AwesomeSuccessDialog) new AwesomeSuccessDialog(mContext)
                                                .setTitle(CommonSettingGeSe.getAppName())
                                                .setMessage(status)
                                                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                                                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                                                .setCancelable(false))
                                                .setPositiveButtonText(mContext.getString(R.string.dialog_ok_button))
                                                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                                                .setPositiveButtonTextColor(R.color.white)
                                                .setPositiveButtonClick(new Closure() {
                                                    @Override
                                                    public void exec() {
                                                        // Return to recipient selection when "OK" is clicked
                                                        ((onSendListener) mContext).selectRecepient(0);

                                                    }
                                                })
                                                .show();
                                    } else {
                                        // Show error dialog with the status message
                                        String status = jsonObject.getString("STMSG");
                                        DMRCMNBasePage.showErrorDialog(mContext, status);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            BasePage.closeProgressDialog();
                            // Both branches log the error detail; a non-zero code additionally
                            // logs the code and the error body.
                            if (error.getErrorCode() != 0) {
                                Log.d("Kavin", "onError errorCode : " + error.getErrorCode());
                                Log.d("Kavin", "onError errorBody : " + error.getErrorBody());
                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), "Kavin");
                            } else {
                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), "Kavin");
                            }
                            // The user sees the same generic message whatever the network failure
                            // was.
                            DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                        }
                    });

        } catch (Exception e1) {
            // Catches only failures thrown while building or sending the request; failures in the
            // reply are handled inside the listener.
            e1.printStackTrace();
        }
    }

    /**
     * Requests a new refund OTP (REQTYPE DMRRRTO) for the transaction. The request carries no OTP
     * element and reports the server's message in a toast.
     */
    private void ResendOTP(final String txtTrnId, long recipientNo)
    {
        try {

            if(!BasePage.isInternetConnected(mContext))
            {
                DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.checkinternet));
                return;
            }

            BasePage.showProgressDialog(mContext);

            String xml = "<MRREQ><REQTYPE>DMRRRTO</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><TID>" + txtTrnId + "</TID><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";
            String soapreq = BasePage.soapRequestdata(xml, "DMRCMN_ResendRTOTP");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.getBytes())
                    .setTag("DMRCMN_ResendRTOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The same empty-body rule applies as for the refund request.
                            if (!response.isEmpty()) {
                                try {
                                    // Extract the JSON object embedded in the SOAP response
                                    JSONObject jsonObj = new JSONObject(response.substring(
                                            response.indexOf("{"),
                                            response.lastIndexOf("}") + 1
                                    ));
                                    // The same "Kavin" debug log as the refund reply.
                                    Log.d("Kavin", "" + jsonObj);
                                    // Extract the "MRRESP" object
                                    JSONObject jsonObject = jsonObj.getJSONObject("MRRESP");

                                    // Read the status code (fails if absent)
                                    jsonObject.getInt("STCODE");

                                    BasePage.closeProgressDialog();
                                    String status = jsonObject.getString("STMSG");
                                    // A long toast is used instead of a dialog, so the card stays
                                    // usable while the message shows.
                                    Toast.makeText(mContext, status, Toast.LENGTH_LONG).show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                    DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                                }
                            } else {
                                BasePage.closeProgressDialog();
                                DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            BasePage.closeProgressDialog();
                            if (error.getErrorCode() != 0) {
                                Log.d("Kavin", "onError errorCode : " + error.getErrorCode());
                                Log.d("Kavin", "onError errorBody : " + error.getErrorBody());
                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), "Kavin");
                            } else {
                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), "Kavin");
                            }
                            // As with the refund call, every network failure ends in the generic
                            // error dialog.
                            DMRCMNBasePage.showErrorDialog(mContext, mContext.getResources().getString(R.string.common_error));

                        }
                    });

        } catch (Exception e1) {
            // Only failures while building or sending the request reach this catch.
            e1.printStackTrace();
        }
    }
}
