/*
 * Builds the screen for adding a money-transfer beneficiary and sends its server requests.
 * onCreate loads banks from the local DMRCMN bank table into bankList and bankNames, two lists
 * kept in the same order, and gives the names to the autocomplete; if the table is empty it calls
 * fetchBankList instead. Each server call wraps an MRREQ XML body with BasePage.soapRequestdata,
 * posts it to AppService.asmx and passes the reply string to a listener object built with this
 * activity. Those listeners read the public fields, so every field a listener uses must be set
 * before its button is pressed. bankdetails dismisses dialog_benlist, so it depends on
 * showOldBeneficiaryList having created that dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.apiInterceptor.BalanceInterceptor;
import com.norvalia.customView.SmartInputField;
import com.norvalia.kmpautotextview.KMPAutoComplTextView;
import com.norvalia.location.LocationPermissionActivity;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;
import com.solritra.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;
import com.solritra.dmrcmnmoneytransfer.Interface.AddBeneficiaryInf;
import com.solritra.dmrcmnmoneytransfer.adapter.OldBeneficiaryAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class DMRCMNAddRecipient extends DMRCMNBasePage implements AddBeneficiaryInf {

    public KMPAutoComplTextView bankAutoComplete;
    public int bankId;
    /**
     * Holds DMRCMNBankGeSe rows in BankID order, filled in onCreate; bankNames holds each row's
     * name at the same position for the autocomplete.
     */
    public ArrayList bankList;
    public ArrayList bankNames;
    public Button btnAddRecipient, btnVerify,btnoldBeneficiary;
    public BottomDialog dialog;

    public TextView kycSubmitBtn;
    public SmartInputField acno;
    public SmartInputField benOTP;
    public CheckBox cbverify;
    public SmartInputField ifsc;
    public SmartInputField inputOtpSafe;
    public SmartInputField rec_mobno;
    public TextView resendOTP;
    public SmartInputField rec_name;

    public ArrayList strMessage;

    public TextView txt_verifycharge;

    public TextView updateBank;
    public BottomDialog verifyOtpSafeDialog;

    public View verifyaadharView;

    public final String tag = "DMRCMNAddRecipient";

    // The typed name, mobile, IFSC and account that the verify and add listeners check and send.
    public String recipientName, recipientMobile, ifscCode, accountNo;

    public SessionPrefs prefs;
    /**
     * Set only by showOldBeneficiaryList; bankdetails dismisses it, so that method must have shown
     * the dialog first.
     */
    public Dialog dialog_benlist;
    // The PID and the OTP reference of the verify step, the typed OTP, the RNO of an add that waits for its OTP,
    // and the old beneficiaries found.
    public String pidData = "";
    public String otpReference = "";
    public String enteredOtp;
    public String recipientNo = "0";
    public ArrayList oldBeneficiaryList;
    public final String bParam = "";
    public String type;
    public View view;


    
    /**
     * Asks the server for the bank list with the agent's mobile and SMS password and hands the
     * reply and a new DB helper to BankListResponseListener. With no connection it returns without
     * a progress dialog or a message.
     */
    public final void fetchBankList() {
        final DMRCMNDatabaseHelper dbhelper = new DMRCMNDatabaseHelper(this);
        if (BasePage.isInternetConnected(this)) {
            BasePage.showProgressDialog(this);
            // The REQTYPE picks the server action, and the second argument names the SOAP method
            // that the tag below also uses.
            String soapXml = BasePage.soapRequestdata("<MRREQ><REQTYPE>DMRGBL</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>", "DMRCMN_GetBankList");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx").setContentType("application/soap+xml").addByteBody(soapXml.getBytes()).setTag("DMRCMN_GetBankList").setPriority(Priority.HIGH).build().getAsString(new BankListResponseListener(DMRCMNAddRecipient.this, dbhelper));
        }
    }

    /**
     * Inflates a new biometric dialog view on each call and shows it as a cancelable bottom
     * dialog. Resend goes to RequestOtpClickListener and submit to OtpSubmitClickListener.
     * inputOtpSafe and kycSubmitBtn are replaced each time, so those listeners see the fields of
     * the latest dialog.
     */
    public final void showVerifyDialog() {
        this.verifyaadharView = ((LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dmrcmn_biometric_dialog, null);
        TextView resentOtpBtn = this.verifyaadharView.findViewById(R.id.tv_resend_otp);
        this.inputOtpSafe = this.verifyaadharView.findViewById(R.id.et_otp);
        this.kycSubmitBtn = this.verifyaadharView.findViewById(R.id.tv_kyc_submit);
        resentOtpBtn.setOnClickListener(new RequestOtpClickListener(this));
        this.kycSubmitBtn.setOnClickListener(new OtpSubmitClickListener(this));
        this.verifyOtpSafeDialog = new BottomDialog.Builder(this)
                .setTitle("Verify")
                .setIcon(com.example.commonutils.R.drawable.icon)
                .setCancelable(true)
                .setCustomView(this.verifyaadharView)
                .build();
        this.verifyOtpSafeDialog.show();
    }

    
    /**
     * Closes the old-beneficiary list, then fills the form from the chosen entry. A bank matches
     * when the lower-cased beneficiary bank name contains a lower-cased local bank name; for
     * example, "State Bank of India Branch" contains "state bank of india". Every match overwrites
     * bankId, so the last match in list order wins. With no match, no field is filled and bankId
     * keeps its old value, which verifyBeneficiary later sends as BKID.
     */
    @Override
    public final void bankdetails(
            String bank_name,
            String acc_verification,
            String ac_no,
            String accountHolderName,
            String bank_ifsc) {

        dialog_benlist.dismiss();

        if (bankList.size() > 0) {
            for (int ii = 0; ii < bankList.size(); ii++) {
                if (bank_name.toLowerCase().contains(((DMRCMNBankGeSe) bankList.get(ii)).getBankName().toLowerCase())) {
                    bankId = ((DMRCMNBankGeSe) bankList.get(ii)).getBankId();
                    ifsc.setText(bank_ifsc);
                    acno.setText(ac_no);
                    rec_name.setText(accountHolderName);
                    bankAutoComplete.setText(bank_name);

                }
            }
        }
    }

    /**
     * Wires the form, fills the bank data and prepares the OTP view used by the add step. The bank
     * load and the OTP view each sit in their own try, so a failure in one does not stop the rest
     * of onCreate.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcmnbp_addrecepients);

        LocationPermissionActivity.initBackPress(this, null);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
            actionBar.hide();

        LinearLayout toolBarLayout = findViewById(com.norvalia.R.id.ll_default_tool);
        TextView tvTitle = findViewById(com.norvalia.R.id.hometitle);
        ImageView ivBack = findViewById(com.norvalia.R.id.back);
        tvTitle.setText("Add Beneficiary");
        toolBarLayout.setVisibility(View.GONE);
        ivBack.setOnClickListener(new AddRecipientBackClickListener(this));


        bankAutoComplete = this.findViewById(R.id.autoCompleteBank);
        bankAutoComplete.requestFocus();

        acno = this.findViewById(R.id.acno);

        ifsc = this.findViewById(R.id.ifsc);
        rec_name = this.findViewById(R.id.rec_name);
        rec_mobno = this.findViewById(R.id.rec_mobno);
        btnVerify = this.findViewById(R.id.btnVerify);
        btnAddRecipient = this.findViewById(R.id.btnSubmit);
        btnoldBeneficiary = this.findViewById(R.id.btnoldbeneficiary);
        txt_verifycharge = this.findViewById(R.id.txt_verifycharge);
        updateBank = this.findViewById(R.id.updateBank);
        cbverify = this.findViewById(R.id.cb_verify);

        // With SPTP "13" the checkbox replaces the Verify button, and with any other SPTP the
        // button is shown. The two are never shown together.
        if (Constants.SPTP.equals("13")) {
            cbverify.setVisibility(View.VISIBLE);
            btnVerify.setVisibility(View.GONE);
        } else {
            cbverify.setVisibility(View.GONE);
            btnVerify.setVisibility(View.VISIBLE);
        }
        bankList = new ArrayList();
        bankNames = new ArrayList();
        prefs = new SessionPrefs(this);
        // Shows the charge stored in preferences; if none is stored, the text ends after "Rs. ".
        txt_verifycharge.setText("A/C Verify Charge Rs. " + prefs.preferences.getString(SessionPrefs.KEY_VERIFY_CHARGE, ""));
        // The helper is opened in try-with-resources, so it is closed when the block ends, even
        // when an exception is thrown.
        try (DMRCMNDatabaseHelper dbhelper = new DMRCMNDatabaseHelper(this)) {

            // Prefills the recipient mobile with the customer mobile from the session, or empty if
            // none is stored.
            rec_mobno.setText(prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, ""));
            String[] arrCol = {"BankID", "BankName", "IFSCStatus", "ACC_VER"}; // which columns to return
            String orderBy = "BankID ASC";

            Cursor osBeanCursor = dbhelper.GetDetail(DatabaseHelper.sqtable_DMRCMNBank, arrCol, null, null, orderBy);

            // Reads the rows and adds each name to bankNames at the same moment as its bean, so
            // the two lists stay aligned by index.
            if (osBeanCursor != null && osBeanCursor.getCount() > 0) {
                if (osBeanCursor.moveToFirst()) {
                    DMRCMNBankGeSe bBnk;
                    do {
                        bBnk = new DMRCMNBankGeSe();
                        bBnk.setBankId(osBeanCursor.getInt(osBeanCursor.getColumnIndex("BankID")));
                        bBnk.setBankName(osBeanCursor.getString(osBeanCursor.getColumnIndex("BankName")));
                        bBnk.setIFSCCode(osBeanCursor.getString(osBeanCursor.getColumnIndex("IFSCStatus")));
                        bBnk.setAccountVerification(osBeanCursor.getInt(osBeanCursor.getColumnIndex("ACC_VER")));
                        bankList.add(bBnk);
                        bankNames.add(osBeanCursor.getString(osBeanCursor.getColumnIndex("BankName")));
                    } while (osBeanCursor.moveToNext());
                }
                // The autocomplete gets names only; the popup listener and bankdetails map a name
                // back to its bean through bankList.
                bankAutoComplete.setDatas(bankNames);
            } else {
                //if data not found in DB fetch from server
                fetchBankList();
            }

            assert osBeanCursor != null;
            osBeanCursor.close();

        } catch (Exception ex) {
            // Any error in the bank load is only printed, and onCreate goes on to wire the
            // remaining listeners.
            ex.printStackTrace();
        }

        bankAutoComplete.setOnPopupItemClickListener(new BankPopupItemClickListener(this));
        try {
            // The OTP view is inflated once and kept in view; benOTP and resendOTP stay in fields
            // so the submit, resend and cancel listeners read the same inputs.
            view = ((LayoutInflater) this.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dmrcmn_otp_custom_layout, null);

            Button btnCancel = view.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmit = view.findViewById(R.id.bottomDialog_submit);
            benOTP = view.findViewById(R.id.benOTP);
            resendOTP = view.findViewById(R.id.resendOTPTxt);
            btnCancel.setOnClickListener(new ClearAndDismissListener(this));
            btnSubmit.setOnClickListener(new SubmitAboOtpClickListener(this));
            resendOTP.setOnClickListener(new ResendAboOtpClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            // If the OTP view cannot be built, a generic error dialog is shown, and the button
            // listeners below are still set.
            DMRCMNBasePage.showErrorDialog(this, this.getResources().getString(com.example.commonutils.R.string.common_error));
        }


        // The refresh, old-beneficiary, verify and add buttons each get a listener that holds this
        // activity and works through its fields and methods.
        updateBank.setOnClickListener(new RefreshBankListClickListener(this));
        btnoldBeneficiary.setOnClickListener(new OldBeneficiaryButtonListener(this));
        btnVerify.setOnClickListener(new VerifyBeneficiaryClickListener(this));
        btnAddRecipient.setOnClickListener(new AddBeneficiaryClickListener(this));

    }


    /**
     * Static, so it takes the activity it works on. It keeps the dialog in dialog_benlist so
     * bankdetails can dismiss it. The activity is passed to the adapter both as context and as its
     * last argument. The dialog's submit button and account field are hidden, so the list rows are
     * left for picking.
     */
    public static void showOldBeneficiaryList(final DMRCMNAddRecipient dmrcmnAddRecipient, final ArrayList oldbeneficiareList) {

        dmrcmnAddRecipient.dialog_benlist  = new Dialog(dmrcmnAddRecipient, R.style.DialogSlideAnim);
        // Window.FEATURE_NO_TITLE has to be requested before setContentView, or Android throws.
        dmrcmnAddRecipient.dialog_benlist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dmrcmnAddRecipient.dialog_benlist.setContentView(R.layout.dmrcmn_oldbenlist);
        dmrcmnAddRecipient.dialog_benlist.setCancelable(true);
        RecyclerView recyclerView = dmrcmnAddRecipient.dialog_benlist.findViewById(R.id.benlist_lv);
        Button btnSubmit = dmrcmnAddRecipient.dialog_benlist.findViewById(R.id.btnSubmit);
        EditText et_acno = dmrcmnAddRecipient.dialog_benlist.findViewById(R.id.acno);
        OldBeneficiaryAdapter adapter = new OldBeneficiaryAdapter(dmrcmnAddRecipient, oldbeneficiareList, R.layout.oldbeneficiary_list,dmrcmnAddRecipient);
        recyclerView.setLayoutManager(new LinearLayoutManager(dmrcmnAddRecipient));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        btnSubmit.setVisibility(View.GONE);
        et_acno.setVisibility(View.GONE);
        dmrcmnAddRecipient.dialog_benlist.show();
    }

    /**
     * Requests an OTP for the customer mobile in the session, sending the location, SPTP and
     * DMRCMNBMTSend.bankPartnerCode. The retry flag is only passed on to OtpRequestListener.
     * Unlike the other calls, it shows the progress dialog without first checking the connection.
     */
    public final void generateOtp(boolean retry) {
        try {

            BasePage.showProgressDialog(DMRCMNAddRecipient.this);

            // trim removes spaces around the stored mobile and password before they go into the
            // XML.
            String mn = ResponseString.getMobno().trim();
            String pwd = ResponseString.getSmspwd().trim();

            String strReq = "<MRREQ><REQTYPE>DMRGO</REQTYPE><MOBILENO>" + mn + "</MOBILENO><SMSPWD>" + pwd + "</SMSPWD><CUSTOMERNO>" + prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, "").trim() + "</CUSTOMERNO><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><SPTP>" + Constants.SPTP + "</SPTP><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

            String strSoapReq = BasePage.soapRequestdata(strReq, "DMRCMN_GenerateOTP");

            AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx").setContentType("application/soap+xml").addByteBody(strSoapReq.getBytes()).setTag("DMRCMN_GenerateOTP").setPriority(Priority.HIGH).build().getAsString(new OtpRequestListener(this, retry));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the account verification. tid goes out as OTPREF, pid as PID and otpType as KYCTYPE,
     * while BKID comes from the bankId field, not from a parameter. With no connection it does
     * nothing.
     */
    public final void verifyBeneficiary(String bank, String ac, String ifsc, String tid, String pid, String otp, int otpType) {
        try {
            if (BasePage.isInternetConnected(this)) {
                BasePage.showProgressDialog(this);

                // User-entered values pass through TextUtils.htmlEncode, so characters such as &
                // and < cannot break the XML.
                String request = "<MRREQ><REQTYPE>DMRVB</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" +
                        ResponseString.getSmspwd() + "</SMSPWD><CM>" + TextUtils.htmlEncode(prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, "")) + "</CM><BN>" +
                        TextUtils.htmlEncode(bank) + "</BN><BKID>" + bankId + "</BKID><ACNO>" + TextUtils.htmlEncode(ac) + "</ACNO><IFSC>" + TextUtils.htmlEncode(ifsc) + "</IFSC><SPTP>" + Constants.SPTP +
                        "</SPTP><TMOD>APP</TMOD><LT>" + ResponseString.getLatitude() + "</LT><LG>" + ResponseString.getLongitude() + "</LG><GAC>" + ResponseString.getAccurcy() + "</GAC><PID>" +
                        pid + "</PID><OTPREF>" + tid + "</OTPREF><OTP>" + TextUtils.htmlEncode(otp) + "</OTP><KYCTYPE>" + otpType + "</KYCTYPE><BNKPP>" + DMRCMNBMTSend.bankPartnerCode + "</BNKPP></MRREQ>";

                String soapRequest = BasePage.soapRequestdata(request, "DMRCMN_VerifyBeneficiary");

                // This call alone gets its own OkHttpClient, with 3-minute connect, read and write
                // timeouts and a BalanceInterceptor. The other calls use the default client.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .addInterceptor(new BalanceInterceptor(this))
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();

                AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())
                        .setTag("DMRCMN_VerifyBeneficiary")
                        .setOkHttpClient(okHttpClient)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new AccountVerifyListener(this));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
