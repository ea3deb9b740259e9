/*
 * Runs the money-transfer flow of one screen, driven by server replies. Every request is an XML
 * string built from common() (request type and the signed-in member), its own fields and usually
 * tail() (SPTP, location and the static bankPartnerCode). BasePage.soapRequestdata wraps that
 * string, post() sends it, and Reply or a listener class handles the JSON inside the answer. The
 * order is: gateways load; the sender mobile gets an OTP, or the enrolment form on STCODE 4;
 * verifySender loads the sender and beneficiaries; a picked beneficiary opens the transfer sheet;
 * the confirm sheet checks the amount; and submitTransfer asks for the transfer OTP and sends the
 * money. State is shared through public fields, which separate listener classes read and write,
 * and through statics that outlive one screen instance.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.StateData;
import com.norvalia.Constants;
import com.norvalia.customView.SmartInputField;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGatewayGeSe;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNRecepientDetailGeSe;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;
import com.solritra.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;
import com.solritra.dmrcmnmoneytransfer.Interface.onSendListener;
import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNAdapterBANK;
import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNRecyclerViewAdapter;
import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNSplitAMTAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The money-transfer screen: pick the bank partner, look up the sender by mobile (with the sender
 * OTP, the Aadhaar and PAN steps, enrolment of a new sender and eKYC), pick or delete a saved
 * beneficiary, add one, and send money to it with its charge and an OTP, split into parts for SPTP
 * "2".
 */
public class DMRCMNBMTSend extends DMRCMNBasePage implements onSendListener {

    /** The sender steps the lookup replies and OTP dialogs lead to. */
    public enum OtpSubmitCallback {DETAILS, AADHAAR, AADHAAR_RESEND, PAN}

    /** The bank partner (gateway API name) every request sends as BNKPP. */
    public static String bankPartnerCode = "";
    /**
     * Static, so it outlives this activity; showEkycDialog copies it into kycMode.
     */
    public static int selectedGatewayId;
    /**
     * In this class it is set from selectedGatewayId when the eKYC dialog opens.
     */
    public static int kycMode;
    /** The looked-up sender's saved beneficiaries. */
    public static ArrayList<DMRCMNRecepientDetailGeSe> recipientList = new ArrayList<>();

    /**
     * Labels the error logs written by Reply.onError.
     */
    public final String tag = "DMRCMNBMTSend";
    /**
     * pidData holds the last fingerprint or face capture and is cleared whenever the eKYC dialog
     * opens. selectedService is the package of the chosen RD service app. otpReference goes out as
     * OTPREF with the transfer.
     */
    public String otpReference = "", pidData = "", selectedService = "", gatewayKey = "", gatewayToken = "";
    /**
     * pendingAmount carries the checked amount from the first submitTransfer to the OTP step and
     * is cleared after a successful transfer. transactionCharge is parsed as a number in
     * showConfirmSheet, so it must stay numeric. batchNo receives BATCHNO from the transfer reply.
     */
    public String recipientNo = "", pendingAmount = "", transactionCharge = "0", splitStatus = "0", batchNo = "0";
    public String kycTypeCode = "";
    /**
     * channelMode is the transfer mode of the last confirm sheet; there 1 shows as IMPS and any
     * other value as NEFT.
     */
    public int retryCount, otpState, ekycState, otpRequestType, transferMode, mode, channelMode = 1;
    public int successCount;
    /**
     * Request codes that onActivityResult tells apart: 1 asks the fingerprint device for its info,
     * 3 is the fingerprint capture that follows it, and 2 is the face capture.
     */
    public final int fingerRequestCode = 1, faceRequestCode = 2, fingerCaptureCode = 3;
    public double totalAmount, splitLimit, impsLimit = 5000, neftLimit = 5000;
    /**
     * LinkedHashMap keeps insertion order, so the spinner lists the labels as they are put in
     * onCreate, with the "Select" prompt first. Each value is the package of an RD service app,
     * and "" belongs to the prompt.
     */
    public final Map<String, String> serviceMap = new LinkedHashMap<>();
    /**
     * Labels for the KYC spinner, mapped to mode codes "0" to "3" in insertion order.
     */
    public final Map<String, String> kycMap = new LinkedHashMap<>();
    /**
     * Filled in onCreate from a string array; each state's id is its index plus one.
     */
    public final List<StateData> stateList = new ArrayList<>();
    public DMRCMNRecepientDetailGeSe selectedRecipient;
    /**
     * Raw lists; splitList holds DMRCMNSplitGeSe rows, as the cast in submitTransferWithMode
     * requires.
     */
    public final ArrayList splitList = new ArrayList();
    public final ArrayList selectedRecipients = new ArrayList();
    public final ArrayList pendingRecipients = new ArrayList();
    public final ArrayList<DMRCMNBankGatewayGeSe> bankGatewayList = new ArrayList<>();
    public DMRCMNAdapterBANK bankAdapter;
    public Spinner gatewaySpinner;
    public DMRCMNRecyclerViewAdapter beneficiaryAdapter;
    public DMRCMNSplitAMTAdapter splitAdapter;
    public DMRCMNBasePage basePage = this;
    /**
     * Created in onCreate. DetailsHandler, showEkycDialog and the transfer requests read it, so
     * none of them may run before onCreate.
     */
    public SessionPrefs prefs;
    public final DetailsHandler detailsHandler = new DetailsHandler();

    /**
     * After showStep, dialog and otpDialog refer to the same Aadhaar OTP dialog; a later
     * beneficiary-delete dialog replaces only otpDialog.
     */
    public Dialog dialog, splitDialog, otpDialog, confirmDialog, senderDialog, ekycDialog;
    public BottomSheetDialog transferDialog;

    /**
     * These fields are rebound as dialogs open: cotpField becomes the Aadhaar dialog's field and
     * otpInput the delete dialog's field, so the listeners act on the latest dialog.
     */
    public SmartInputField senderMobField, otpField, cotpField, otpInput, customerNoField, aadhaarField;
    public SmartInputField senderMobileField, senderFirstNameField, senderLastNameField, senderAddress1Field,
            senderAddress2Field, senderAddress3Field, senderPincodeField, senderCityField, cardNumberField;
    public SmartInputField amountInput, smsPinInput;
    public Spinner senderStateSpinner, kycSpinner, deviceTypeSpinner;
    public RadioButton impsRadio;
    public View faceInfoView, fingerInfoView, deviceRow, mobileRow, aadhaarRow;
    public View otpLayout, formLayout, emptyView, loadingView, contentView;
    public RecyclerView listView;
    public TextView nameView, mobileView, limitView, balanceView, recipientNameView, recipientAccountView;
    /**
     * resendButton first points to the form's resend view and is rebound to the Aadhaar dialog's
     * resend link in showStep.
     */
    public View resendButton, submitButton;

    /** Keeps what the sender lookup answers: the sender's mobile, verify charge and IMPS/NEFT services. */
    public final class DetailsHandler {
        /**
         * Stores only the mobile, the verify charge and the IMPS and NEFT statuses. apply updates
         * the preferences in memory at once and writes to disk in the background, so
         * showEkycDialog and the transfer requests see the mobile immediately.
         */
        public final void keepDetails(int customerNo, String mobile, String name, String limit, String verifyCharge,
                                      int imps, int neft, int location) {
            prefs.preferences.edit()
                    .putString(SessionPrefs.KEY_CUSTOMER_MOBILE, mobile)
                    .putString(SessionPrefs.KEY_VERIFY_CHARGE, verifyCharge)
                    .putInt(SessionPrefs.IMPS_STATUS_KEY, imps)
                    .putInt(SessionPrefs.NEFT_STATUS_KEY, neft)
                    .apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcmn_bmtsend);
        initBackPress(this, null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        // TITLE and SPTP override the static Constants values only when the extras are present and
        // non-empty; otherwise the values left by an earlier screen stay, and that SPTP then goes
        // into every request through tail().
        Intent intent = getIntent();
        if (intent.getStringExtra("TITLE") != null && !intent.getStringExtra("TITLE").isEmpty())
            Constants.title = intent.getStringExtra("TITLE");
        if (intent.getStringExtra("SPTP") != null && !intent.getStringExtra("SPTP").isEmpty())
            Constants.SPTP = intent.getStringExtra("SPTP");
        ((TextView) findViewById(com.norvalia.R.id.hometitle)).setText(Constants.title);
        findViewById(com.norvalia.R.id.back).setOnClickListener(new BackPressClickListener(this));

        // Must exist before any reply or dialog reads the saved customer mobile.
        prefs = new SessionPrefs(this);
        serviceMap.put("Select Device Type", "");
        serviceMap.put("Mantra", "com.mantra.rdservice");
        serviceMap.put("Morpho", "com.scl.rdservice");
        serviceMap.put("Startek", "com.acpl.registersdk");
        kycMap.put("Select KYC Mode", "0");
        kycMap.put("Aadhaar Number", "1");
        kycMap.put("Fingerprint", "2");
        kycMap.put("Face", "3");
        // Example: the first array entry gets id "1", the second gets "2".
        String[] states = getResources().getStringArray(R.array.dmrcmn_states);
        for (int i = 0; i < states.length; i++) {
            StateData state = new StateData();
            state.setStateId(String.valueOf(i + 1));
            state.setStateName(states[i]);
            stateList.add(state);
        }

        gatewaySpinner = findViewById(R.id.spinnerGateway);
        formLayout = findViewById(R.id.formLayout);
        senderMobField = findViewById(R.id.senderMob);
        otpLayout = findViewById(R.id.otpLayout);
        otpField = findViewById(R.id.cotp);
        resendButton = findViewById(R.id.resendCotp);
        loadingView = findViewById(R.id.loadingView);
        contentView = findViewById(R.id.contentView);
        nameView = findViewById(R.id.senderName);
        mobileView = findViewById(R.id.senderMobile);
        limitView = findViewById(R.id.senderLimit);
        balanceView = findViewById(R.id.balance);
        emptyView = findViewById(R.id.emptyView);
        listView = findViewById(R.id.recipientList);

        balanceView.setText(ResponseString.getBal());
        findViewById(R.id.btnSenderSubmit).setOnClickListener(new SubmitCotpClickListener(this));
        resendButton.setOnClickListener(new ResendCotpClickListener(this));
        findViewById(R.id.btnAddRecipient).setOnClickListener(new AddRecipientClickListener(this));
        findViewById(R.id.btnEkyc).setOnClickListener(v -> showEkycDialog());
        findViewById(R.id.btnChangeSender).setOnClickListener(v -> changeSender());
        beneficiaryAdapter = new DMRCMNRecyclerViewAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(beneficiaryAdapter);
        gatewaySpinner.setOnItemSelectedListener(new SendItemSelectedListener(this));
        // The first request this screen makes.
        loadGateways();
    }

    /** Back on the screen (a split transfer's dialog closed, say): the balance shows as the last reply left it. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // ResponseString's balance is static and is updated by the transfer reply, so regaining
        // focus refreshes the view from it.
        if (hasFocus) balanceView.setText(ResponseString.getBal());
    }

    /** Back to the sender form for another sender. */
    public final void changeSender() {
        // mode 0 marks the plain sender form; openOtpRow sets it to 2.
        mode = 0;
        senderMobField.setText("");
        otpField.setText("");
        contentView.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
    }

    /**
     * POSTs the SOAP text as the raw body to the configured base URL plus "AppService.asmx".
     * getBytes uses the platform default charset, which is UTF-8 on Android. The tag lets
     * AndroidNetworking cancel requests by name.
     */
    private static void post(String soapXml, String tag, StringRequestListener listener) {
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapXml.getBytes())
                .setTag(tag)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(listener);
    }

    /**
     * Opens MRREQ and adds the request type, the member's mobile and the member's SMS password.
     * Callers close the request with tail() or, for the gateway list, by hand.
     */
    private static String common(String reqType) {
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD>";
    }

    /**
     * Closes the request opened by common() with SPTP, latitude, longitude, accuracy and
     * bankPartnerCode; bankPartnerCode starts as "", which gives an empty BNKPP element. Example:
     * common("DMRCD") + "<CM>m</CM>" + tail() yields
     * <MRREQ><REQTYPE>DMRCD</REQTYPE>…<CM>m</CM><SPTP>…</SPTP>…<BNKPP>…</BNKPP></MRREQ>.
     */
    private static String tail() {
        return "<SPTP>" + Constants.SPTP + "</SPTP><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude()
                + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><BNKPP>" + bankPartnerCode + "</BNKPP></MRREQ>";
    }

    /** The reply handler of this screen's requests: STCODE 0 goes to ok, any other code shows STMSG. */
    abstract static class Reply implements StringRequestListener {
        final DMRCMNBMTSend send;

        Reply(DMRCMNBMTSend send) {
            this.send = send;
        }

        abstract void ok(JSONObject obj) throws Exception;

        /**
         * Default for non-zero codes; subclasses override it to route particular codes, such as 4
         * in postSoapRequest.
         */
        void failed(int code, JSONObject obj) throws Exception {
            DMRCMNBasePage.showErrorDialog(send, obj.getString("STMSG"));
        }

        @Override
        public final void onResponse(String response) {
            // Closed before parsing, so the progress dialog goes away on every outcome.
            BasePage.closeProgressDialog();
            try {
                // The JSON sits inside the SOAP envelope, so the text from the first "{" to the
                // last "}" is parsed and its MRRESP object taken. Example:
                // <R>{"MRRESP":{"STCODE":0}}</R> yields {"MRRESP":{"STCODE":0}}. A reply with no
                // "{" makes substring throw, and that lands in the catch below.
                JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                int code = obj.getInt("STCODE");
                if (code == 0) ok(obj);
                else failed(code, obj);
            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(send, send.getResources().getString(com.example.commonutils.R.string.common_error));
            }
        }

        @Override
        public final void onError(ANError anError) {
            // Reached on a network or HTTP failure.
            ErrorDetailLogger.logErrorDetail(anError, new StringBuilder("onError errorDetail : "), send.tag);
            BasePage.closeProgressDialog();
            DMRCMNBasePage.showErrorDialog(send, send.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }

    /** The bank partners the sender can go through. */
    public final void loadGateways() {
        BasePage.showProgressDialog(this);
        // Built without tail(), so this request carries no location and no BNKPP.
        String xml = common("DMRGGL") + "<SPTP>" + Constants.SPTP + "</SPTP></MRREQ>";
        post(BasePage.soapRequestdata(xml, "DMRCMN_GetGatewayList"), "DMRCMN_GetGatewayList",
                new BankGatewayResponseListener(this, new DMRCMNDatabaseHelper(this)));
    }

    /** First step for a sender: the server sends the sender OTP, or answers STCODE 4 for a new sender. */
    public static void requestOtp(DMRCMNBMTSend send, String mobile) {
        BasePage.showProgressDialog(send);
        // The mobile is sent as given; no length check is made here.
        String xml = common("DMRCO") + "<CM>" + mobile + "</CM>" + tail();
        postSoapRequest(send, BasePage.soapRequestdata(xml, "DMRCMN_ResendCOTP"), "DMRCMN_ResendCOTP");
    }

    /** After enrolment the server has sent the sender OTP: the OTP row opens. */
    public final void openOtpRow(String otp) {
        // mode 2 marks the OTP row as open; callers pass "" to clear a previous OTP.
        mode = 2;
        otpField.setText(otp);
        otpLayout.setVisibility(View.VISIBLE);
    }

    /** Sends a sender-OTP request; on success the OTP row opens, a new sender goes to enrolment. */
    public static void postSoapRequest(DMRCMNBMTSend send, String soapXml, String tag) {
        post(soapXml, tag, new Reply(send) {
            @Override
            void ok(JSONObject obj) throws Exception {
                send.openOtpRow("");
                Toast.makeText(send, obj.getString("STMSG"), Toast.LENGTH_LONG).show();
            }

            @Override
            void failed(int code, JSONObject obj) throws Exception {
                // STCODE 4 opens enrolment for the number in the sender field, not for the
                // argument given to requestOtp.
                if (code == 4) openCustomerEnroll(send, send.senderMobField.getText().toString());
                else super.failed(code, obj);
            }
        });
    }

    /** Resends the OTP of the open OTP dialog (sender or beneficiary delete). */
    public static void sendRequest(DMRCMNBMTSend send, String soapXml, String tag) {
        post(soapXml, tag, new Reply(send) {
            @Override
            void ok(JSONObject obj) throws Exception {
                // Fills the OTP only when the reply carries one; otpInput must already be bound by
                // an OTP dialog.
                if (obj.has("OTP")) send.otpInput.setText(obj.getString("OTP"));
                Toast.makeText(send, obj.getString("STMSG"), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Loads the verified sender's details and beneficiaries. */
    public static void verifySender(DMRCMNBMTSend send, String mobile) {
        // Cleared before the request so the previous sender's beneficiaries cannot show for the
        // new one; the form and content hide behind the loading view until the reply arrives.
        recipientList.clear();
        send.formLayout.setVisibility(View.GONE);
        send.contentView.setVisibility(View.GONE);
        send.loadingView.setVisibility(View.VISIBLE);
        BasePage.showProgressDialog(send);
        String xml = common("DMRCD") + "<CM>" + mobile + "</CM>" + tail();
        // DETAILS tells the listener which step this lookup answers.
        post(BasePage.soapRequestdata(xml, "DMRCMN_CustomerDetails"), "DMRCMN_CustomerDetails",
                new RecipientLookupListener(send, OtpSubmitCallback.DETAILS));
    }

    /**
     * Behaves exactly like verifySender.
     */
    public static void fetchCustomerDetails(DMRCMNBMTSend send, String mobile) {
        verifySender(send, mobile);
    }

    /**
     * Behaves exactly like openCustomerEnroll.
     */
    public static void registerCustomer(DMRCMNBMTSend send, String mobile) {
        openCustomerEnroll(send, mobile);
    }

    /** The enrolment form for a sender the server does not know. */
    public static void openCustomerEnroll(DMRCMNBMTSend send, String mobile) {
        // Each call builds a new dialog and rebinds every enrolment field, so the click listeners
        // read the fields of the dialog on screen.
        send.senderDialog = new Dialog(send, R.style.DialogSlideAnim);
        send.senderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        send.senderDialog.setContentView(R.layout.dmrcmn_sender_enroll);
        send.senderDialog.setCancelable(true);
        send.senderMobileField = send.senderDialog.findViewById(R.id.enrollMobile);
        send.senderFirstNameField = send.senderDialog.findViewById(R.id.enrollFirstName);
        send.senderLastNameField = send.senderDialog.findViewById(R.id.enrollLastName);
        send.senderAddress1Field = send.senderDialog.findViewById(R.id.enrollAddress1);
        send.senderAddress2Field = send.senderDialog.findViewById(R.id.enrollAddress2);
        send.senderAddress3Field = send.senderDialog.findViewById(R.id.enrollAddress3);
        send.senderPincodeField = send.senderDialog.findViewById(R.id.enrollPincode);
        send.senderCityField = send.senderDialog.findViewById(R.id.enrollCity);
        send.cardNumberField = send.senderDialog.findViewById(R.id.enrollCardNo);
        send.senderStateSpinner = send.senderDialog.findViewById(R.id.enrollState);
        // ArrayAdapter labels each StateData with its toString.
        send.senderStateSpinner.setAdapter(new ArrayAdapter<>(send, android.R.layout.simple_spinner_dropdown_item, send.stateList));
        send.senderMobileField.setText(mobile);
        send.senderDialog.findViewById(R.id.btnEnroll).setOnClickListener(new CustomerEnrollClickListener(send));
        send.senderDialog.findViewById(R.id.btnEnrollReset).setOnClickListener(new ResetFormClickListener(send));
        send.senderDialog.show();
    }

    /** An OTP dialog on the shared OTP layout; returns the dialog with its field, buttons and resend link. */
    private Dialog otpLayoutDialog(String title) {
        // Not cancelable, so back or an outside tap cannot close it; only its own buttons do.
        Dialog d = new Dialog(this, R.style.DialogSlideAnim);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dmrcmn_otp_custom_layout);
        d.setCancelable(false);
        ((TextView) d.findViewById(R.id.otpTitle)).setText(title);
        return d;
    }

    /** The sender steps the lookup asks for: the Aadhaar OTP (already sent by the server) and the PAN. */
    public final void showStep(OtpSubmitCallback step) {
        // PAN gets a bottom sheet and returns here; every other step gets the Aadhaar OTP dialog.
        if (step == OtpSubmitCallback.PAN) {
            BottomSheetDialog sheet = new BottomSheetDialog(this);
            sheet.setContentView(R.layout.dmrcmn_pan_dialog);
            SmartInputField panField = sheet.findViewById(R.id.panNo);
            sheet.findViewById(R.id.btnPanSubmit).setOnClickListener(v -> {
                // A blank or whitespace-only PAN stops with an error, and no request is sent.
                if (panField.getText().toString().trim().isEmpty()) {
                    DMRCMNBasePage.showErrorDialog(this, "Kindly Enter PAN No.");
                    return;
                }
                BasePage.showProgressDialog(this);
                String xml = common("DMRSPN") + "<CM>" + senderMobField.getText().toString() + "</CM><PAN>"
                        + panField.getText().toString().trim() + "</PAN>" + tail();
                // The listener receives the sheet, so it can close it when the reply comes.
                post(BasePage.soapRequestdata(xml, "DMRCMN_SubmitPAN"), "DMRCMN_SubmitPAN", new SenderStepResponseListener(this, sheet, step));
            });
            sheet.show();
            return;
        }
        // Both fields point to this dialog, so CancelAadhaarOtpClickListener, which dismisses
        // dialog, can close it.
        dialog = otpDialog = otpLayoutDialog("Aadhaar OTP");
        cotpField = dialog.findViewById(R.id.benOTP);
        resendButton = dialog.findViewById(R.id.resendOTPTxt);
        // Resend posts the Aadhaar request with an empty OTP and the AADHAAR_RESEND step.
        resendButton.setOnClickListener(v -> {
            BasePage.showProgressDialog(this);
            submitOtp("", OtpSubmitCallback.AADHAAR_RESEND);
        });
        dialog.findViewById(R.id.bottomDialog_submit).setOnClickListener(new SubmitAadhaarOtpClickListener(this, step));
        dialog.findViewById(R.id.bottomDialog_cancel).setOnClickListener(new CancelAadhaarOtpClickListener(this));
        dialog.show();
    }

    /** Submits (or, for AADHAAR_RESEND, resends) the sender's Aadhaar OTP. */
    public final void submitOtp(String otp, OtpSubmitCallback step) {
        // Example: the resend link passes ("", AADHAAR_RESEND), which gives "DMRRAO" with an empty
        // OTP element; any other step sends "DMRSAO" with the typed OTP.
        String type = step == OtpSubmitCallback.AADHAAR_RESEND ? "DMRRAO" : "DMRSAO";
        String xml = common(type) + "<CM>" + senderMobField.getText().toString() + "</CM><OTP>" + otp + "</OTP>" + tail();
        post(BasePage.soapRequestdata(xml, "DMRCMN_AadhaarOTP"), "DMRCMN_AadhaarOTP", new RecipientLookupListener(this, step));
    }

    /** A sender step is done: the sender is looked up again. */
    public final void proceedWith(OtpSubmitCallback step) {
        // The step is not used; every finished step reloads the sender from the form's mobile.
        verifySender(this, senderMobField.getText().toString());
    }

    public final void proceedWithCustomer(String customerNo) {
        verifySender(this, customerNo);
    }

    /**
     * Only repeats the sender lookup for customerNo.
     */
    public static void submitEkycRequest(DMRCMNBMTSend send, String customerNo) {
        verifySender(send, customerNo);
    }

    /** The sender's eKYC: KYC mode, Aadhaar number, and a fingerprint or face capture through an RD service app. */
    public final void showEkycDialog() {
        // The gateway id chosen at this moment becomes the KYC mode of this eKYC.
        kycMode = selectedGatewayId;
        // Cleared so a capture from an earlier dialog is never submitted again.
        pidData = "";
        ekycDialog = new Dialog(this, R.style.DialogSlideAnim);
        ekycDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ekycDialog.setContentView(R.layout.dmrcmn_ekyc_dialog);
        kycSpinner = ekycDialog.findViewById(R.id.kycMode);
        deviceTypeSpinner = ekycDialog.findViewById(R.id.deviceType);
        mobileRow = ekycDialog.findViewById(R.id.mobileRow);
        aadhaarRow = ekycDialog.findViewById(R.id.aadhaarRow);
        deviceRow = ekycDialog.findViewById(R.id.deviceRow);
        faceInfoView = ekycDialog.findViewById(R.id.faceInfo);
        fingerInfoView = ekycDialog.findViewById(R.id.fingerInfo);
        customerNoField = ekycDialog.findViewById(R.id.kycMobile);
        aadhaarField = ekycDialog.findViewById(R.id.aadhaarNo);
        // Prefilled with the mobile saved by keepDetails, or "" before any lookup.
        customerNoField.setText(prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, ""));
        kycSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(kycMap.keySet())));
        deviceTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(serviceMap.keySet())));
        kycSpinner.setOnItemSelectedListener(new ModeSelectedListener(this));
        // getPreferences gives preferences private to this activity, separate from SessionPrefs.
        deviceTypeSpinner.setOnItemSelectedListener(new ServiceSelectedListener(this, getPreferences(MODE_PRIVATE)));
        ekycDialog.findViewById(R.id.btnFinger).setOnClickListener(new FingerprintCaptureClickListener(this));
        ekycDialog.findViewById(R.id.btnFace).setOnClickListener(new FaceCaptureClickListener(this));
        ekycDialog.findViewById(R.id.btnEkycSubmit).setOnClickListener(new EkycClickListener(this));
        ekycDialog.show();
    }

    /** The capture options the RD service apps take. */
    public final String getPidOptions() {
        // Builds a fresh PID options string each time; a new random UUID as txnId makes each
        // capture request distinct.
        return "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" env=\"P\" />"
                + "<CustOpts><Param name=\"txnId\" value=\"" + UUID.randomUUID() + "\"/><Param name=\"purpose\" value=\"auth\"/></CustOpts></PidOptions>";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the request started with Constants.add_recepient_code returns RESULT_OK, the list
        // is redrawn from the static recipientList.
        if (requestCode == Constants.add_recepient_code && resultCode == RESULT_OK) {
            showRecipients();
        } else if (resultCode == RESULT_OK && data != null) {
            if (requestCode == fingerRequestCode) {
                // The device answered its info: the fingerprint capture follows on the same app.
                Intent capture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                // setPackage sends the capture to the app named by selectedService, using the
                // standard fingerprint capture action and the options from getPidOptions.
                capture.setPackage(selectedService);
                capture.putExtra("PID_OPTIONS", getPidOptions());
                startActivityForResult(capture, fingerCaptureCode);
            } else if (requestCode == fingerCaptureCode && data.getStringExtra("PID_DATA") != null) {
                // A stored capture shows the fingerprint info view; only the last capture is kept.
                pidData = data.getStringExtra("PID_DATA");
                fingerInfoView.setVisibility(View.VISIBLE);
            } else if (requestCode == faceRequestCode && data.getStringExtra("response") != null) {
                // The face app returns its data under "response" rather than "PID_DATA".
                pidData = data.getStringExtra("response");
                faceInfoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Shows the static beneficiary list. */
    public final void showRecipients() {
        // Gives the adapter the static list, then shows either the list or the empty view.
        beneficiaryAdapter.setItems(recipientList);
        boolean empty = recipientList.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void deleteRecepient(String benID, int pos, String custMob, ArrayList tList) {
        // pos is a flag here, not a list index: 1 means the server sent an OTP for the deletion;
        // anything else means the deletion is done and tList is the new list.
        if (pos == 1) {
            // The server sent an OTP for the deletion.
            recipientNo = benID;
            transferMode = 0;
            otpRequestType = 0;
            otpDialog = otpLayoutDialog("Delete Beneficiary OTP");
            otpInput = otpDialog.findViewById(R.id.benOTP);
            // custMob is placed in the OTP field, prefilling it with whatever the caller passes.
            otpInput.setText(custMob);
            submitButton = otpDialog.findViewById(R.id.bottomDialog_submit);
            submitButton.setOnClickListener(new SubmitOtpClickListener(this));
            otpDialog.findViewById(R.id.resendOTPTxt).setOnClickListener(new ResendOtpClickListener(this));
            otpDialog.findViewById(R.id.bottomDialog_cancel).setOnClickListener(new ClearClickListener(this));
            otpDialog.show();
        } else {
            // The static list is refilled in place from tList, so everything holding recipientList
            // sees the change.
            recipientList.clear();
            recipientList.addAll(tList);
            showRecipients();
            DMRCMNBasePage.showSuccessDialog(this, "Beneficiary Deleted Successfully");
        }
    }

    /** A beneficiary is picked: the transfer form opens for it. */
    @Override
    public final void selectRecepient(int pos) {
        // pos indexes the static recipientList; an out-of-range position throws.
        selectedRecipient = recipientList.get(pos);
        transferDialog = new BottomSheetDialog(this);
        transferDialog.setContentView(R.layout.dmrcmn_transfer_dialog);
        recipientNameView = transferDialog.findViewById(R.id.trRecipientName);
        recipientAccountView = transferDialog.findViewById(R.id.trRecipientAccount);
        amountInput = transferDialog.findViewById(R.id.trAmount);
        smsPinInput = transferDialog.findViewById(R.id.trSmsPin);
        impsRadio = transferDialog.findViewById(R.id.rbImps);
        recipientNameView.setText(selectedRecipient.getRecepientName() + " - " + selectedRecipient.getRecepientMob());
        recipientAccountView.setText(selectedRecipient.getRecepientBank() + " - " + selectedRecipient.getRecepientAcNo());
        transferDialog.findViewById(R.id.btnSend).setOnClickListener(new SendClickListener(this));
        transferDialog.findViewById(R.id.btnReset).setOnClickListener(new ResetClickListener(this));
        transferDialog.show();
    }

    @Override
    public final void verifyRecepient(ArrayList list) {
    }

    /** The charge is known: the confirm sheet shows amount, charge and total before the amount is checked. */
    public final void showConfirmSheet(int mode, String amount) {
        // Saved so that submitTransfer can hand the same mode to the OTP submit listener.
        channelMode = mode;
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.dmrcmn_confirm_sheet);
        ((TextView) sheet.findViewById(R.id.confName)).setText(selectedRecipient.getRecepientName());
        ((TextView) sheet.findViewById(R.id.confAccount)).setText(selectedRecipient.getRecepientBank() + " - " + selectedRecipient.getRecepientAcNo());
        ((TextView) sheet.findViewById(R.id.confMode)).setText("Mode : " + (mode == 1 ? "IMPS" : "NEFT"));
        ((TextView) sheet.findViewById(R.id.confAmount)).setText("Amount : " + amount);
        ((TextView) sheet.findViewById(R.id.confCharge)).setText("Charge : " + transactionCharge);
        ((TextView) sheet.findViewById(R.id.confTotal)).setText("Total : " + (Double.parseDouble(amount) + Double.parseDouble(transactionCharge)));
        sheet.findViewById(R.id.btnConfCancel).setOnClickListener(v -> sheet.dismiss());
        sheet.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            BasePage.showProgressDialog(this);
            // CM is the sender mobile saved by keepDetails, or "" if there is none.
            String xml = common("DMRCA") + "<CM>" + prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, "") + "</CM><RNO>"
                    + selectedRecipient.getRecepientNo() + "</RNO><AMT>" + amount + "</AMT><MODE>" + mode + "</MODE>" + tail();
            // The listener receives the sheet, so it can close it when the reply comes.
            post(BasePage.soapRequestdata(xml, "DMRCMN_CheckAmount"), "DMRCMN_CheckAmount", new SendAmountListener(this, sheet));
        });
        sheet.show();
    }

    /** The amount is accepted: the transfer OTP is sent and asked for. */
    public static void submitTransfer(DMRCMNBMTSend send, String amount) {
        // Kept for the OTP step, whose request reads AMT from it.
        send.pendingAmount = amount;
        send.confirmDialog = send.otpLayoutDialog("Transfer OTP");
        SmartInputField otp = send.confirmDialog.findViewById(R.id.benOTP);
        send.confirmDialog.findViewById(R.id.bottomDialog_submit).setOnClickListener(
                new TransferOtpSubmitClickListener(send, otp, send.selectedRecipient.getRecepientNo(), send.channelMode));
        send.confirmDialog.findViewById(R.id.bottomDialog_cancel).setOnClickListener(new CancelDialogClickListener(send));
        SendOtpClickListener sendOtp = new SendOtpClickListener(send);
        send.confirmDialog.findViewById(R.id.resendOTPTxt).setOnClickListener(sendOtp);
        send.confirmDialog.show();
        // Sends the first OTP at once through the same listener the resend link uses; a null view
        // is passed, so that listener must not read its view.
        sendOtp.onClick(null);
    }

    /**
     * Shared by the single and split transfers; only the amount differs between them, and OTPREF
     * comes from otpReference.
     */
    private static String transferXml(DMRCMNBMTSend send, String recipientNo, String amount, int mode, String otp) {
        return common("DMRMT") + "<CM>" + send.prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, "") + "</CM><RNO>" + recipientNo
                + "</RNO><AMT>" + amount + "</AMT><MODE>" + mode + "</MODE><OTPREF>" + send.otpReference + "</OTPREF><OTP>" + otp
                + "</OTP>" + tail();
    }

    /** Sends the money with the transfer OTP; the new balance shows. */
    public static void submitTransfer(DMRCMNBMTSend send, String recipientNo, int mode, String otp, int flag) {
        BasePage.showProgressDialog(send);
        post(BasePage.soapRequestdata(transferXml(send, recipientNo, send.pendingAmount, mode, otp), "DMRCMN_MoneyTransfer"),
                "DMRCMN_MoneyTransfer", new Reply(send) {
                    @Override
                    void ok(JSONObject obj) throws Exception {
                        // The new balance, commission and outstanding amount are stored in
                        // ResponseString, where onWindowFocusChanged reads the balance back.
                        send.batchNo = obj.getString("BATCHNO");
                        ResponseString.setBal(obj.getString("BALANCE"));
                        ResponseString.setCommision(obj.getString("DISCOUNT"));
                        ResponseString.setOutstanding(obj.getString("OS"));
                        send.balanceView.setText(obj.getString("BALANCE"));
                        // Cleared so a finished amount is not sent again; transferDialog must
                        // still be the sheet opened by selectRecepient.
                        send.pendingAmount = "";
                        send.transferDialog.dismiss();
                        DMRCMNBasePage.showSuccessDialog(send, obj.getString("STMSG"));
                    }
                });
    }

    /** Sends one row of a split transfer. */
    public static void submitTransferWithMode(DMRCMNBMTSend send, String recipientNo, int mode, String otp, int index) {
        BasePage.showProgressDialog(send);
        // The amount comes from the split row at index, not from pendingAmount.
        String amount = String.valueOf(((DMRCMNSplitGeSe) send.splitList.get(index)).getAmount());
        // The listener gets index so it knows which row its reply answers.
        post(BasePage.soapRequestdata(transferXml(send, recipientNo, amount, mode, otp), "DMRCMN_MoneyTransfer"),
                "DMRCMN_MoneyTransfer", new SplitTransferResponseListener(send, index));
    }
}
