/*
 * Shows a list of money-transfer recipients, one row each with send and delete buttons, plus an
 * optional blank footer row. It also applies swipe and drag changes through
 * onMoveAndSwipedListener. Delete asks for confirmation, posts a SOAP request, pulls the JSON out
 * of the reply and passes the result to the host context as an onSendListener. VerifyBeneficiary
 * builds an OTP view whose submit and resend links post their own requests. ResendOTP reuses the
 * OTP field and resend link that VerifyBeneficiary stores in fields, so it only works after
 * VerifyBeneficiary has run. Every server call needs the host context to implement onSendListener.
 */
package com.solritra.dmrcmnmoneytransfer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.customView.SmartInputField;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.example.commonutils.R;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;
import com.solritra.dmrcmnmoneytransfer.ClickCallback;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBasePage;
import com.solritra.dmrcmnmoneytransfer.ErrorBodyLogger;
import com.solritra.dmrcmnmoneytransfer.ErrorCodeLogger;
import com.solritra.dmrcmnmoneytransfer.ErrorDetailLogger;
import com.solritra.dmrcmnmoneytransfer.Interface.onMoveAndSwipedListener;
import com.solritra.dmrcmnmoneytransfer.Interface.onSendListener;
import com.solritra.dmrcmnmoneytransfer.SessionPrefs;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Row data lives only in mItems, and every change to it is followed by the matching notify call so
 * RecyclerView positions stay in step with the list.
 */
public class DMRCMNRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onMoveAndSwipedListener {

    /**
     * Holds recipient rows and, when present, the FOOTER item. getItemViewType, onBindViewHolder,
     * deleteItem and VerifyBeneficiary all index this list with adapter positions.
     */
    private ArrayList<DMRCMNRecepientDetailGeSe> mItems = new ArrayList<>();
    private int color = 0;
    /**
     * Log tag passed to Log.d and to the three error loggers in each onError handler.
     */
    private String TAG = DMRCMNRecyclerViewAdapter.class.getSimpleName();
    DMRCMNBasePage dmrcmnBasePage;

    /**
     * Filled in by VerifyBeneficiary and onCreateViewHolder.
     */
    private View otpCustomView, parentView;
    private BottomDialog btmOTPDialog;
    /**
     * Shared between the submit and cancel listeners in VerifyBeneficiary and the response handler
     * in ResendOTP, which either fills the field with the server's OTP or clears it.
     */
    private SmartInputField editOTP;
    private TextView resendOTPtxt;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to choose
     * between an inflated row and an empty footer view.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * One shared footer instance. addFooter appends this same object, so calling it twice puts two
     * references to it in the list.
     */
    private final DMRCMNRecepientDetailGeSe FOOTER = new DMRCMNRecepientDetailGeSe();

    private Context context;

    /**
     * The context is used to inflate views, load animations and show dialogs, and it is cast to
     * onSendListener on every callback.
     */
    public DMRCMNRecyclerViewAdapter(Context context) {
        this.context = context;
        mItems = new ArrayList<>();
        // Gives the footer the name that getItemViewType looks for.
        FOOTER.setRecepientName("Footer");
    }

    /**
     * Footer rows are recognised by name alone, so any item whose recipient name is exactly
     * "Footer" gets the footer type and an empty view.
     */
    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position).getRecepientName().equals("Footer")) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Footer holders are plain ViewHolders rather than RecyclerViewHolder, so they fail the
     * instanceof check and get nothing bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RecyclerViewHolder)) {
            return;
        }


        RecyclerViewHolder mainHolder = (RecyclerViewHolder) holder;
        // The show animation runs on every bind, so rows animate again each time they scroll back
        // into view or are rebound after notifyDataSetChanged.
        Animation animation = AnimationUtils.loadAnimation(context, com.solritra.dmrcmnmoneytransfer.R.anim.anim_recycler_item_show);

        mainHolder.mView.startAnimation(animation);

        DMRCMNRecepientDetailGeSe object = mItems.get(position);
        // Each row shows two joined lines, for example "Asha - 98xxxxxx" and "SomeBank - 1234",
        // built from the recipient's name, mobile, bank and account number.
        mainHolder.txtName.setText(object.getRecepientName() + " - " + object.getRecepientMob());
        mainHolder.txtAcNo.setText(object.getRecepientBank() + " - " + object.getRecepientAcNo());
        // The row's position is read when the button is tapped, since a swipe or drag moves rows
        // without rebinding them. deleteItem reads mItems at that index.
        mainHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(mainHolder.getBindingAdapterPosition());
            }
        });

        // The send handler passes the position captured at bind time to the host's
        // selectRecepient, unlike delete, which reads the live position on tap.
        mainHolder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((onSendListener) context).selectRecepient(position);
            }
        });


    }

    /**
     * Keeps the parent ViewGroup in parentView. Footer rows get a bare, empty View with no layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentView = parent;
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        // The row is inflated with attachToRoot false, so RecyclerView itself attaches it to the
        // parent.
        final View view = LayoutInflater.from(parent.getContext()).inflate(com.solritra.dmrcmnmoneytransfer.R.layout.dmrcm_item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return mItems.size();
    }

    /**
     * Swipe-to-dismiss only takes the row out of the local list and view. No request is sent to
     * the server here.
     */
    @Override
    public void onItemDismiss(int position) {
        // Removing and then notifying the same index lets RecyclerView animate just that row out.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Collections.swap exchanges only the two given slots, so a long drag works by being reported
     * one adjacent step at a time. Returning true accepts each move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Appends the footer at the end and notifies the last index. For example, 4 recipients become
     * 5 items and index 4 is announced.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Assumes the footer is the last item and removes whatever sits there. On an empty list,
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public void removeFooter() {
        mItems.remove(mItems.size() - 1);
        // After removal the size equals the old last index, so this notifies the slot that was
        // removed. For example, 5 items shrink to 4 and index 4 is reported.
        notifyItemRemoved(mItems.size());
    }

    /**
     * Appends to the end of the list. The inserted range starts at the new size minus the count,
     * so 3 existing rows plus 2 new ones give start 3 and count 2.
     */
    public void addItems(ArrayList<DMRCMNRecepientDetailGeSe> items) {
        mItems.addAll(items);
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    /**
     * Position must be between 0 and the current size, or ArrayList.add throws before any notify
     * happens.
     */
    public void addItem(int position, DMRCMNRecepientDetailGeSe item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Clears every row, footer included, and redraws the whole list.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Binds the row layout's views once, when the holder is created. btnVerify is declared but not
     * looked up, so it stays null.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        Button btnSend, btnDelete, btnVerify;
        TextView txtName, txtAcNo;

        private RecyclerViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            btnSend = itemView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.sendButton);
            btnDelete = itemView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.deleteButton);
            txtName = itemView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.recepient_name);
            txtAcNo = itemView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.recepient_acno);
        }
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list,
     * then redraws everything.
     */
    public void setItems(ArrayList<DMRCMNRecepientDetailGeSe> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the value and forces a full rebind, though onBindViewHolder does not read color.
     */
    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    /**
     * Flow is: confirmation dialog, internet check, progress dialog, SOAP delete request, then
     * either a listener callback or an error dialog. The outer try catches a bad position, for
     * example -1 from getBindingAdapterPosition when the holder is not bound, and only prints the
     * trace.
     */
    private void deleteItem(int position) {
        try {
            DMRCMNRecepientDetailGeSe object = mItems.get(position);
            // The recipient number is read before the dialog opens, so the request later targets
            // this recipient even if the list changes while the dialog is showing.
            String recepientNo = object.getRecepientNo();

            DMRCMNBasePage.showConfirmDialog(context, "Are you sure you want to delete " + object.getRecepientName() + "?", new ClickCallback() {
                @Override
                public void onClick() {
                    try {
                        // With no connection, only the check-internet message is shown, and no
                        // progress dialog or request is started.
                        if (BasePage.isInternetConnected(context)) {

                            BasePage.showProgressDialog(context);
                            // SessionPrefs supplies the cmid value, read under SessionPrefs.cmKey
                            // with an empty string as the default. The mobile number and password
                            // come from static ResponseString getters.
                            SessionPrefs prefs = new SessionPrefs(context);

                            String mobileNo = ResponseString.getMobno();
                            String ncrypt = ResponseString.getSmspwd();
                            String cmid = prefs.sharedPreferences.getString(SessionPrefs.cmKey, "");

                            // Only the recipient number passes through xmlText. The other values
                            // go into the XML as they are.
                            String desiredRequest = "<MRREQ><REQTYPE>DMRDB</REQTYPE><MOBILENO>" + mobileNo
                                    + "</MOBILENO><SMSPWD>" + ncrypt + "</SMSPWD><CM>" + cmid + "</CM><RNO>"
                                    + xmlText(recepientNo) + "</RNO><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

                            // The MRREQ XML is wrapped by BasePage.soapRequestdata together with
                            // the service method name, and then posted as the byte body.
                            String xmldata = BasePage.soapRequestdata(desiredRequest, "DMRCMN_DeleteBeneficiary");
                            // Posts to AppService.asmx under the base URL from CommonSettingGeSe.
                            // The request tag equals the method name, and AndroidNetworking can
                            // cancel requests by that tag.
                            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(xmldata.getBytes())
                                    .setTag("DMRCMN_DeleteBeneficiary")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            // An empty body closes the progress dialog and shows
                                            // the generic error, as a parse failure does.
                                            if (!response.isEmpty()) {
                                                try {
                                                    BasePage.closeProgressDialog();
                                                    // The reply carries JSON inside other text, so
                                                    // everything from the first '{' to the last '}' is
                                                    // kept. If there is no brace, indexOf gives -1,
                                                    // substring throws, and the catch shows the common
                                                    // error.
                                                    String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    JSONObject jsonMainObject = new JSONObject(res);
                                                    JSONObject jsonObject = jsonMainObject.getJSONObject("MRRESP");
                                                    // STCODE 0 means success. Any other value is treated
                                                    // as a failure whose STMSG is a plain string.
                                                    int stCode = jsonObject.getInt("STCODE");
                                                    // Stays empty on the OTP path and is filled only in
                                                    // the else branch, when STMSG holds recipient
                                                    // records.
                                                    ArrayList<DMRCMNRecepientDetailGeSe>  BenData = new ArrayList<DMRCMNRecepientDetailGeSe>();
                                                    if(stCode==0){
                                                        int otpReq = 0;
                                                        String submitOTP = "";
                                                        // When OTPREQ is present, the listener is called
                                                        // only if it equals 1, passing the OTP from the
                                                        // reply when there is one. Any other OTPREQ value
                                                        // makes no listener call, and the progress dialog
                                                        // has already been closed.
                                                        if(jsonObject.has("OTPREQ")){
                                                            otpReq = jsonObject.getInt("OTPREQ");
                                                            if(otpReq == 1){
                                                                if(jsonObject.has("OTP")){
                                                                    submitOTP = jsonObject.getString("OTP");
                                                                }
                                                                ((onSendListener) context).deleteRecepient(recepientNo,otpReq, submitOTP,BenData);
                                                            }
                                                        }else{

                                                            // get throws when STMSG is absent, which lands in
                                                            // the catch and shows the common error.
                                                            Object stMsgObject = jsonObject.get("STMSG");

                                                            // STMSG may be an array of recipients, a single
                                                            // recipient object or something else. Anything else
                                                            // leaves BenData empty, and deleteRecepient is still
                                                            // called.
                                                            if(stMsgObject instanceof JSONArray) {
                                                                JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                                    JSONObject jsonObjectSTMSG = jsonArray.getJSONObject(i);
                                                                    String RNO = jsonObjectSTMSG.getString("RNO"),
                                                                            RID = jsonObjectSTMSG.getString("RID"),
                                                                            RNM = jsonObjectSTMSG.getString("RNM"),
                                                                            RMNO = jsonObjectSTMSG.getString("RMNO"),
                                                                            RBNM = jsonObjectSTMSG.getString("RBNM"),
                                                                            RIFSC = jsonObjectSTMSG.getString("RIFSC"),
                                                                            RACNO = jsonObjectSTMSG.getString("RACNO");
                                                                    // Each record must carry all seven string fields and
                                                                    // an integer ASTATUS, or getString and getInt throw
                                                                    // and the whole reply is treated as an error.
                                                                    int ASTATUS = jsonObjectSTMSG.getInt("ASTATUS");
                                                                    DMRCMNRecepientDetailGeSe temp = new DMRCMNRecepientDetailGeSe();
                                                                    temp.setRecepientNo(RNO);
                                                                    temp.setRecepientId(RID);
                                                                    temp.setRecepientName(RNM);
                                                                    temp.setRecepientMob(RMNO);
                                                                    temp.setRecepientBank(RBNM);
                                                                    temp.setRecepientIFSC(RIFSC);
                                                                    temp.setRecepientAcNo(RACNO);
                                                                    temp.setAPIStatus(ASTATUS);
                                                                    BenData.add(temp);
                                                                }
                                                            }else if(stMsgObject instanceof JSONObject){
                                                                JSONObject jsonObjectSTMSG = jsonObject.getJSONObject("STMSG");
                                                                if(jsonObjectSTMSG.has("RNO")){
                                                                    String RNO = jsonObjectSTMSG.getString("RNO"),
                                                                            RID = jsonObjectSTMSG.getString("RID"),
                                                                            RNM = jsonObjectSTMSG.getString("RNM"),
                                                                            RMNO = jsonObjectSTMSG.getString("RMNO"),
                                                                            RBNM = jsonObjectSTMSG.getString("RBNM"),
                                                                            RIFSC = jsonObjectSTMSG.getString("RIFSC"),
                                                                            RACNO = jsonObjectSTMSG.getString("RACNO");
                                                                    int ASTATUS = jsonObjectSTMSG.getInt("ASTATUS");
                                                                    DMRCMNRecepientDetailGeSe temp = new DMRCMNRecepientDetailGeSe();
                                                                    temp.setRecepientNo(RNO);
                                                                    temp.setRecepientId(RID);
                                                                    temp.setRecepientName(RNM);
                                                                    temp.setRecepientMob(RMNO);
                                                                    temp.setRecepientBank(RBNM);
                                                                    temp.setRecepientIFSC(RIFSC);
                                                                    temp.setRecepientAcNo(RACNO);
                                                                    temp.setAPIStatus(ASTATUS);
                                                                    BenData.add(temp);
                                                                }
                                                            }

                                                            // The OTP field is optional here. submitOTP stays ""
                                                            // without it, and the listener gets an OTP-required
                                                            // flag of 0.
                                                            if(jsonObject.has("OTP")){
                                                                submitOTP = jsonObject.getString("OTP");
                                                            }
                                                            ((onSendListener) context).deleteRecepient(recepientNo,0,submitOTP,BenData);
                                                        }
                                                    }else {
                                                        // The progress dialog was already closed at the top
                                                        // of the try, and closing it again here happens
                                                        // before the server's message is shown.
                                                        BasePage.closeProgressDialog();
                                                        String message= jsonObject.getString("STMSG");
                                                        DMRCMNBasePage.showErrorDialog(context, message);
                                                    }


                                                } catch (Exception ex) {
                                                    // Any parse or cast failure, including a context
                                                    // that is not an onSendListener, ends with the
                                                    // progress dialog closed and the common error shown.
                                                    ex.printStackTrace();
                                                    BasePage.closeProgressDialog();
                                                    DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                                }
                                            } else {
                                                // An empty body never reaches the JSON parsing, so
                                                // it needs its own close and error dialog.
                                                BasePage.closeProgressDialog();
                                                DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                            }
                                        }

                                        @Override
                                        public void onError(ANError error) {
                                            // A non-zero error code comes from a server response,
                                            // so its code and body are logged as well as the
                                            // detail. Otherwise only the detail is logged.
                                            if (error.getErrorCode() != 0) {
                                                ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), TAG);
                                                ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), TAG);
                                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), TAG);
                                            } else {
                                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), TAG);
                                            }
                                            // Every network failure closes the progress dialog and
                                            // shows the generic error string.
                                            BasePage.closeProgressDialog();
                                            DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                        }
                                    });
                        } else {
                            DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet));
                        }
                    } catch (Exception ex) {
                        // This catch closes any progress dialog that was opened before the
                        // failure. It shows no message to the user.
                        BasePage.closeProgressDialog();
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the OTP layout and wires its cancel, submit and resend controls for the recipient
     * at this position. The layout fields it fills are what ResendOTP later updates. btmOTPDialog
     * is used by the cancel and submit handlers but is not assigned in this method.
     */
    private void VerifyBeneficiary(int position) {
        try {
            // The recipient number is captured now, so submit and resend both act on this
            // recipient even after the list changes.
            DMRCMNRecepientDetailGeSe recepientDetail = mItems.get(position);

            String recepientNo = recepientDetail.getRecepientNo();

            LayoutInflater linf;
            linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the view has no layout params until something attaches
            // it.
            otpCustomView = linf.inflate(com.solritra.dmrcmnmoneytransfer.R.layout.dmrcmn_otp_custom_layout, null);

            Button otpCancel, otpSubmit;
            otpCancel = otpCustomView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.bottomDialog_cancel);
            otpSubmit = otpCustomView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(com.solritra.dmrcmnmoneytransfer.R.id.resendOTPTxt);

            // Cancel clears the typed OTP before dismissing, so the field is empty if the dialog
            // is shown again.
            otpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });

            otpSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionPrefs prefs = new SessionPrefs(context);
                    String otp = editOTP.getText().toString();

                    // An empty OTP stops with a message before any progress dialog or request is
                    // started.
                    if(otp.isEmpty() || otp.equals("")){
                        DMRCMNBasePage.showErrorDialog(context, "Kindly Enter OTP");
                        return;
                    }

                    BasePage.showProgressDialog(context);

                    String mobileNo = ResponseString.getMobno();
                    String ncrypt = ResponseString.getSmspwd();
                    String cmid = prefs.sharedPreferences.getString(SessionPrefs.cmKey, "");

                    // The recipient number and the typed OTP are both escaped with xmlText before
                    // they go into the XML. For example, an OTP of "1<2" is sent as "1&lt;2".
                    String desiredRequest = "<MRREQ><REQTYPE>DMRSABO</REQTYPE><MOBILENO>" + mobileNo
                            + "</MOBILENO><SMSPWD>" + ncrypt + "</SMSPWD><CM>" + cmid + "</CM><RNO>"+xmlText(recepientNo)+"</RNO><OTP>"+xmlText(otp)+"</OTP><SPTP>"+Constants.SPTP+"</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";


                    String xmldata = BasePage.soapRequestdata(desiredRequest, "DMRCMN_SubmitABOTP");
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(xmldata.getBytes())
                            .setTag("DMRCMN_SubmitABOTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // Logs the raw response before it is parsed.
                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();
                                            // Extracts the JSON between the outermost braces, in
                                            // the same way as the delete handler.
                                            String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonMainObject = new JSONObject(res);
                                            Log.d(TAG, "" + jsonMainObject);
                                            JSONObject jsonObject = jsonMainObject.getJSONObject("MRRESP");
                                            int stCode = jsonObject.getInt("STCODE");
                                            // On success, the returned recipient records are
                                            // collected, the OTP view is cleared and dismissed,
                                            // and the host's verifyRecepient gets the list.
                                            if(stCode==0){
                                                ArrayList<DMRCMNRecepientDetailGeSe>  RecepientReceipt = new ArrayList<DMRCMNRecepientDetailGeSe>();
                                                // Handles the array and single-object forms of
                                                // STMSG. Any other type gives an empty list, which
                                                // is still passed to verifyRecepient.
                                                Object stMsgObject = jsonObject.get("STMSG");

                                                if(stMsgObject instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObjectSTMSG = jsonArray.getJSONObject(i);
                                                        String RNO = jsonObjectSTMSG.getString("RNO"),
                                                                RID = jsonObjectSTMSG.getString("RID"),
                                                                RNM = jsonObjectSTMSG.getString("RNM"),
                                                                RMNO = jsonObjectSTMSG.getString("RMNO"),
                                                                RBNM = jsonObjectSTMSG.getString("RBNM"),
                                                                RIFSC = jsonObjectSTMSG.getString("RIFSC"),
                                                                RACNO = jsonObjectSTMSG.getString("RACNO");
                                                        int ASTATUS = jsonObjectSTMSG.getInt("ASTATUS");
                                                        DMRCMNRecepientDetailGeSe temp = new DMRCMNRecepientDetailGeSe();
                                                        temp.setRecepientNo(RNO);
                                                        temp.setRecepientId(RID);
                                                        temp.setRecepientName(RNM);
                                                        temp.setRecepientMob(RMNO);
                                                        temp.setRecepientBank(RBNM);
                                                        temp.setRecepientIFSC(RIFSC);
                                                        temp.setRecepientAcNo(RACNO);
                                                        temp.setAPIStatus(ASTATUS);
                                                        RecepientReceipt.add(temp);
                                                    }
                                                }else if(stMsgObject instanceof JSONObject){
                                                    // Unlike the delete path, the object is read without
                                                    // checking for RNO, so a missing key throws and
                                                    // shows the common error.
                                                    JSONObject jsonObjectSTMSG = jsonObject.getJSONObject("STMSG");
                                                    String RNO = jsonObjectSTMSG.getString("RNO"),
                                                            RID = jsonObjectSTMSG.getString("RID"),
                                                            RNM = jsonObjectSTMSG.getString("RNM"),
                                                            RMNO = jsonObjectSTMSG.getString("RMNO"),
                                                            RBNM = jsonObjectSTMSG.getString("RBNM"),
                                                            RIFSC = jsonObjectSTMSG.getString("RIFSC"),
                                                            RACNO = jsonObjectSTMSG.getString("RACNO");
                                                    int ASTATUS = jsonObjectSTMSG.getInt("ASTATUS");
                                                    DMRCMNRecepientDetailGeSe temp = new DMRCMNRecepientDetailGeSe();
                                                    temp.setRecepientNo(RNO);
                                                    temp.setRecepientId(RID);
                                                    temp.setRecepientName(RNM);
                                                    temp.setRecepientMob(RMNO);
                                                    temp.setRecepientBank(RBNM);
                                                    temp.setRecepientIFSC(RIFSC);
                                                    temp.setRecepientAcNo(RACNO);
                                                    temp.setAPIStatus(ASTATUS);
                                                    RecepientReceipt.add(temp);
                                                }

                                                editOTP.setText("");
                                                btmOTPDialog.dismiss();
                                                ((onSendListener) context).verifyRecepient(RecepientReceipt);
                                            }else {
                                                // On failure the OTP dialog stays open with its
                                                // entered value, so the user can correct the OTP and
                                                // submit again.
                                                String message= jsonObject.getString("STMSG");
                                                DMRCMNBasePage.showErrorDialog(context, message);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            // The progress dialog was already closed before
                                            // parsing began, so a failure here only shows the
                                            // error.
                                            DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    if (error.getErrorCode() != 0) {
                                        ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), TAG);
                                        ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), TAG);
                                        ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), TAG);
                                    } else {
                                        ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), TAG);
                                    }
                                    BasePage.closeProgressDialog();
                                    DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                }
                            });
                }
            });

            // Resend opens the progress dialog here, and ResendOTP's handlers are left to close
            // it.
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(context);
                    ResendOTP(recepientNo);
                }
            });

        } catch (Exception ex) {
            // A failure while inflating or wiring the OTP view shows the common error. No dialog
            // is left open, since none was opened yet.
            ex.printStackTrace();
            DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
        }
    }

    /**
     * Escapes &, <, > and quotes so user or server text cannot break the XML element. For example,
     * "A&B" becomes "A&amp;B". A null input returns null, which string concatenation then writes
     * as "null".
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Asks the server to send a new OTP for the current session. It writes the reply into editOTP
     * and resendOTPtxt, so VerifyBeneficiary must have set those fields first. The recipient
     * number is passed in but not placed in the request.
     */
    private void ResendOTP(String recepientNo) {
        try {
            SessionPrefs prefs = new SessionPrefs(context);
            String mobileNo = ResponseString.getMobno();
            String ncrypt = ResponseString.getSmspwd();
            String cmid = prefs.sharedPreferences.getString(SessionPrefs.cmKey, "");

            // This request carries only the session values, SPTP and the bank partner code. It has
            // no recipient or OTP element.
            String desiredRequest = "<MRREQ><REQTYPE>DMRCO</REQTYPE><MOBILENO>" + mobileNo
                    + "</MOBILENO><SMSPWD>" + ncrypt + "</SMSPWD><CM>" + cmid + "</CM><SPTP>"+Constants.SPTP+"</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

            // Uses the same endpoint, content type and priority as the other calls, with its own
            // method name and tag.
            String xmldata = BasePage.soapRequestdata(desiredRequest, "DMRCMN_ResendCOTP");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(xmldata.getBytes())
                    .setTag("DMRCMN_ResendCOTP")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // A non-empty reply closes the progress dialog at the start of
                            // parsing. Nothing is done for an empty body.
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    // Cuts out the JSON between the first '{' and the last '}'. A
                                    // reply with no braces throws into the catch.
                                    String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonMainObject = new JSONObject(res);
                                    JSONObject jsonObject = jsonMainObject.getJSONObject("MRRESP");
                                    int stCode = jsonObject.getInt("STCODE");
                                    String OTP = "";
                                    // A successful resend disables the resend link, so it can be
                                    // used once per inflated OTP view. A failure leaves it
                                    // enabled.
                                    if(stCode==0){
                                        resendOTPtxt.setEnabled(false);
                                    }

                                    // The OTP is optional. If the reply has none, OTP stays "" and
                                    // the field is cleared.
                                    if(jsonObject.has("OTP")){
                                        OTP = jsonObject.getString("OTP");
                                    }
                                    // The field is overwritten in both outcomes, so anything the
                                    // user had typed is replaced by the server's OTP or by an
                                    // empty string.
                                    editOTP.setText(OTP);
                                    // STMSG is shown as a toast whether the status code signals
                                    // success or failure. If it is missing, getString throws and
                                    // the common error dialog appears instead.
                                    Toast.makeText(context,jsonObject.getString("STMSG"),Toast.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // As in the other requests, code and body are logged only when the
                            // server answered with a non-zero code. Then the progress dialog
                            // opened by the resend click is closed.
                            if (error.getErrorCode() != 0) {
                                ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), TAG);
                                ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), TAG);
                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), TAG);
                            } else {
                                ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), TAG);
                            }
                            BasePage.closeProgressDialog();
                            DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception ex) {
            // A failure while building or posting the request shows the common error, but it does
            // not close the progress dialog that the resend click opened.
            ex.printStackTrace();
            DMRCMNBasePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
        }

    }

}
