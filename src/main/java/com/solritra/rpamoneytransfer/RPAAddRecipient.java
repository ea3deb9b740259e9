/*
 * Lets the user add a money-transfer beneficiary, with an optional step that checks the account
 * first, and hands the server's updated beneficiary list back to the screen that started it. The
 * bank choices come from a local table, or from the server when that table is empty or the user
 * asks for a refresh. Picking a bank sets the bank ID and IFSC and decides whether the account
 * check is offered. Submit sends the add request; if the server asks for an OTP, a bottom dialog
 * collects it and a second request completes the add, while the Verify path runs generateOTP, then
 * showVerifyOtpDialog, then verifyBeneficiary. Every call posts a SOAP body to DMRService.asmx,
 * cuts the JSON out of the reply and treats MRRESP.STCODE 0 as success.
 */
package com.solritra.rpamoneytransfer;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.awesomedialoglibrary.AwesomeSuccessDialog;
import com.norvalia.awesomedialoglibrary.interfaces.Closure;
import com.norvalia.kmpautotextview.KMPAutoComplTextView;
import com.norvalia.location.LocationPermissionActivity;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.example.commonutils.SafeClickListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.rpamoneytransfer.Beans.RPABankGeSe;
import com.solritra.rpamoneytransfer.Beans.RPARecepientDetailGeSe;
import com.solritra.rpamoneytransfer.DBHelper.RPADatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen extends RPABasePage; showErrorDialog and showSuccessDialog are not declared here, so
 * they come from RPABasePage or one of its ancestors.
 */
public class RPAAddRecipient extends RPABasePage {
    /**
     * Rebuilt on each call to showVerifyOtpDialog and dismissed by verifyBeneficiary when the
     * server accepts the OTP.
     */
    private BottomDialog verifyOtpDialog;
    /**
     * Inflated fresh on every showVerifyOtpDialog call, so its OTP field starts empty each time
     * the verify dialog opens.
     */
    private View biometricCustomView;
    /**
     * Lives in the add-beneficiary OTP view; a successful resend disables it and nothing in this
     * class enables it again, so a second resend is not possible while the screen is open.
     */
    private TextView resendOTPtxt;
    /**
     * Gets its suggestions from bankNameList through setDatas, both after the local table is read
     * and after a server refresh.
     */
    private KMPAutoComplTextView autoCompleteBank;
    /**
     * Zero means no bank has been picked from the popup; both Verify and Submit refuse to go on
     * while it is zero. Only the popup click sets it, and clearing the form after an add does not
     * reset it, so the empty-bank-text check is what stops a second submit without a new pick.
     */
    private int selectedbankID = 0;
    /**
     * Verify is switched on or off per bank by the popup listener, based on that bank's
     * account-verification flag.
     */
    private Button btnVerify, btnSubmit;
    /**
     * Read for the sender mobile number, which goes into every request, and for the verify charge
     * shown on screen.
     */
    RPASessionManager session;
    private EditText editAcNo, editIFSC, editRecName, editRecMobno, editOTP;
    /**
     * bankArray and bankNameList are filled together, one entry each per bank in the same order,
     * both in onCreate and in GetrpaBankListServer. The popup listener finds a bank by name rather
     * than by position, though.
     */
    private ArrayList<RPABankGeSe> bankArray;
    private ArrayList<String> bankNameList;
    /**
     * Holds the beneficiary list the server returns after a successful add. It replaces the whole
     * list each time and is handed back to the caller on back press and after a successful add.
     */
    private ArrayList<RPARecepientDetailGeSe> RecpArrayList;
    /**
     * Used only to wrap request bodies with soapRequestdata; the progress and connection helpers
     * are called statically on the class instead.
     */
    private BasePage basePage;
    /**
     * Set from the server's RNO when an add needs an OTP, and sent by both the OTP submit and the
     * resend; it is set to "0" when an add completes without an OTP.
     */
    private String newRecpNo;
    /**
     * txtupdateBank starts a server refresh of the bank list; txt_verifycharge shows the
     * account-verify charge from the session.
     */
    private TextView txtupdateBank, txt_verifycharge;
    /**
     * Both views are looked up again from each newly inflated verify view in showVerifyOtpDialog,
     * so they always point at the dialog that is currently open.
     */
    EditText etOTPKYC;
    TextView tvKycSubmit;
    /**
     * The txt* fields are filled only by the Verify button and read later by the OTP submit in
     * showVerifyOtpDialog. The Submit button uses its own locals, so it never changes them.
     * OTPREF comes from generateOTP, and NPRDCI is never assigned in this class, so it keeps its
     * initial empty value.
     */
    String OTPREF = "", OTP = "", NPRDCI = "", txtRecName = "", txtRecMobNo = "", txtIFSC = "", txtAcNo = "";
    /**
     * Built again for each add that needs an OTP, around the one otpCustomView; dismissed by its
     * close button and after a successful OTP submit.
     */
    private BottomDialog btmOTPDialog;
    /**
     * Inflated once in onCreate and reused by every OTP dialog, which is why the listeners wired
     * there keep working across adds.
     */
    private View otpCustomView;
    private String TAG = "RPAAddRecipient";

    /**
     * Hides the platform action bar and uses the header inside the layout instead, setting its
     * title and wiring its back icon.
     */
    void initActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // These ids come from the shared library's R class, so the header views are part of the
        // library layout included in this screen's layout.
        LinearLayout ll_default_tool = findViewById(com.norvalia.R.id.ll_default_tool);
        TextView tv = findViewById(com.norvalia.R.id.hometitle);
        ImageView bck = findViewById(com.norvalia.R.id.back);

        // Concatenating with "" turns whatever Constants.title holds into text; a null value would
        // show as "null".
        tv.setText("" + Constants.title);
        ll_default_tool.setVisibility(View.GONE);
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkValidation returns false the tap is dropped and no back navigation
                // happens.
                if (!SafeClickListener.checkValidation()) {
                    return;
                }

                // Going through the dispatcher runs the back handler registered in onCreate, so
                // the icon and the system back key both return the same result.
                getOnBackPressedDispatcher().onBackPressed();

            }
        });

    }


    /**
     * Order matters: the layout is set before any findViewById, the collections exist before the
     * bank list is loaded, and otpCustomView is inflated before Submit can open a dialog that uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpa_addrecepients);
        // The back callback reads RecpArrayList, which is created further down; that is safe in
        // practice because the callback only runs on a later back press, after onCreate has
        // finished.
        LocationPermissionActivity.initBackPress(this, new LocationPermissionActivity.OnBackListener() {
            @Override
            public void onBack() {
                // A non-empty list means at least one add succeeded and returned a list. For
                // example, after an add that returned three beneficiaries, back gives RESULT_OK
                // with those three; with no add it gives RESULT_CANCELED and no data.
                if (!RecpArrayList.isEmpty()) {
                    Intent returnIntent = new Intent();
                    // ArrayList is Serializable, so this resolves to the Serializable overload of
                    // putExtra under the key "Beneficiary".
                    returnIntent.putExtra("Beneficiary", RecpArrayList);
                    setResult(RESULT_OK, returnIntent);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();

            }
        }, true);
        initActionBar();

        autoCompleteBank = findViewById(R.id.autoCompleteBank);
        // Starts the user on the bank field, the first thing both buttons check.
        autoCompleteBank.requestFocus();
        editAcNo = findViewById(R.id.acno);
        editIFSC = findViewById(R.id.ifsc);
        editRecName = findViewById(R.id.rec_name);
        editRecMobno = findViewById(R.id.rec_mobno);

        btnVerify = findViewById(R.id.btnVerify);
        btnSubmit = findViewById(R.id.btnSubmit);

        txt_verifycharge = findViewById(R.id.txt_verifycharge);
        txtupdateBank = findViewById(R.id.updateBank);

        bankArray = new ArrayList<>();
        // A plain BasePage instance kept only so that soapRequestdata can be called on it.
        basePage = new BasePage();
        RecpArrayList = new ArrayList<>();

        bankNameList = new ArrayList<String>();
        session = new RPASessionManager(RPAAddRecipient.this);
        // The charge comes from the session with "" as the default, so with no stored value the
        // label reads "A/c Verify Charge Rs. " with nothing after it.
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getString(RPASessionManager.PREFS_Verify_Charge_KEY, ""));

        RPADatabaseHelper dh = new RPADatabaseHelper(RPAAddRecipient.this);

        // Prefills the recipient mobile with the sender's own number from the session; the user
        // can overwrite it before Submit.
        editRecMobno.setText(session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, ""));

        try {
            // These column names must match the local bank table; BankID, BankName, IFSCStatus and
            // ACC_VER map onto the bank bean's ID, name, IFSC and verification flag.
            String[] columns = new String[]{"BankID", "BankName", "IFSCStatus", "ACC_VER"};
            // Sorting by BankID ascending fixes the order of the dropdown when it comes from the
            // local table.
            Cursor cr = dh.GetDetail(DatabaseHelper.sqtable_RPABank, columns,
                    null, null, "BankID ASC");
            // A cached, non-empty table fills the dropdown right away; otherwise the list is
            // fetched from the server, which fills the dropdown later from its callback.
            if ((cr != null) && (cr.getCount() > 0)) {
                if (cr.moveToFirst()) {
                    do {
                        RPABankGeSe bdtls = new RPABankGeSe();

                        bdtls.setBankId(cr.getInt(cr.getColumnIndex("BankID")));
                        bdtls.setBankName(cr.getString(cr.getColumnIndex("BankName")));
                        bdtls.setIFSCCode(cr.getString(cr.getColumnIndex("IFSCStatus")));
                        bdtls.setAccountVerification(cr.getInt(cr.getColumnIndex("ACC_VER")));
                        bankArray.add(bdtls);

                        // The name is added in the same pass as the bean, so bankNameList stays in
                        // the same order as bankArray.
                        bankNameList.add(cr.getString(cr.getColumnIndex("BankName")));
                    } while (cr.moveToNext());
                }
                // The dropdown is set once, after the whole cursor has been read.
                autoCompleteBank.setDatas(bankNameList);

            } else
                GetrpaBankListServer();

            // The cursor is closed in both branches, including after the server fetch has only
            // been started.
            cr.close();
        } catch (Exception e) {
            // A failure while reading the table is only logged; the dropdown keeps whatever was
            // loaded before the failure.
            e.printStackTrace();
        } finally {
            // This helper is closed here; GetrpaBankListServer creates its own helper for the
            // table write.
            dh.close();
        }

        // Finds the chosen bank by comparing names over the whole array; the loop does not stop at
        // a match, so with duplicate names the last entry wins. For example, choosing a bank whose
        // flag is 0 fills its IFSC and disables Verify, while a flag of 1 enables Verify.
        autoCompleteBank.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {

            @Override
            public void onPopupItemClick(CharSequence text, int position) {
                if (!bankArray.isEmpty()) {
                    for (int i = 0; i < bankArray.size(); i++) {
                        // contentEquals compares the stored String with the popup's CharSequence
                        // by content, so no toString call is needed.
                        if (bankArray.get(i).getBankName().contentEquals(text)) {
                            selectedbankID = bankArray.get(i).getBankId();
                            editIFSC.setText(bankArray.get(i).getIFSCCode());
                            // A flag of 0 disables Verify and any other value enables it; Submit
                            // is not affected.
                            if (bankArray.get(i).getAccountVerification() == 0)
                                btnVerify.setEnabled(false);
                            else
                                btnVerify.setEnabled(true);
                        }
                    }
                }
            }

        });

        // The OTP view and its listeners are set up once here; the handlers dismiss btmOTPDialog,
        // which is only assigned when an add asks for an OTP, and that is also the only time these
        // buttons can be seen.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent leaves the view detached, so each new BottomDialog can
            // take it as its custom view.
            otpCustomView = layoutInflater.inflate(R.layout.rpa_otp_custom_layout, null);

            Button closeDialogBtn = otpCustomView.findViewById(R.id.bottomDialog_cancel);
            Button btnSubmitDialog = otpCustomView.findViewById(R.id.bottomDialog_submit);
            editOTP = otpCustomView.findViewById(R.id.benOTP);
            resendOTPtxt = otpCustomView.findViewById(R.id.resendOTPTxt);

            /**
             * Click listener for closing the OTP dialog.
             */
            closeDialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field means the next OTP dialog does not show the old code.
                    editOTP.setText("");
                    btmOTPDialog.dismiss();
                }
            });
            btnSubmitDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entered OTP is sent as typed, without trimming.
                    String otpverify = editOTP.getText().toString();
                    if (!otpverify.isEmpty() && !otpverify.equals("")) {
                        BasePage.showProgressDialog(RPAAddRecipient.this);
                        // The request carries the sender mobile, the beneficiary number saved from
                        // the add response, the OTP and the bank tag from RPAMTSend.
                        String strReq = sRequestClass.getrpaDetail("NSABOTP", session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, otpverify,
                                RPAMTSend.sAPIbankname);
                        // soapRequestdata wraps the body for the RPA_SubmitABOTP method, and it is
                        // posted as raw bytes with a SOAP 1.2 content type.
                        String strRequest = basePage.soapRequestdata(strReq, "RPA_SubmitABOTP");
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strRequest.getBytes())
                                .setTag("RPA_SubmitABOTP")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {

                                        Log.d(TAG, response);
                                        // An empty body skips all handling, so neither the
                                        // progress dialog nor this dialog is closed in that case.
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();
                                                // The reply is a SOAP envelope with JSON inside, so
                                                // everything from the first "{" to the last "}" is
                                                // parsed. For example,
                                                // "<r>{"MRRESP":{"STCODE":0}}</r>" becomes
                                                // "{"MRRESP":{"STCODE":0}}"; with no braces, indexOf
                                                // gives -1, substring throws, and the catch shows
                                                // the common error.
                                                JSONObject jsonObject = new JSONObject(response.substring( response.indexOf( "{" ), response.lastIndexOf( "}" ) + 1 ));
                                                Log.d(TAG, "" + jsonObject);
                                                JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                                // STCODE 0 means the add is complete; any other code
                                                // means STMSG holds the message to show.
                                                if (mainObject.getInt("STCODE") == 0) {
                                                    // The list is cleared first, so it always holds
                                                    // exactly the list from the latest successful reply
                                                    // and never adds to an older one.
                                                    RecpArrayList.clear();

                                                    // STMSG comes back as an array when there are
                                                    // several beneficiaries and as a single object when
                                                    // there is one; both are read with the same keys. A
                                                    // missing key or any other type makes getString or
                                                    // getInt throw, which ends in the common error.
                                                    Object object = mainObject.get("STMSG");
                                                    if (object instanceof JSONArray) {
                                                        JSONArray j = mainObject.getJSONArray("STMSG");
                                                        for (int i = 0; i < j.length(); i++) {
                                                            JSONObject jObj = j.getJSONObject(i);
                                                            RPARecepientDetailGeSe rpDetails = new RPARecepientDetailGeSe();
                                                            rpDetails.setRecepientNo(jObj.getString("RNO"));
                                                            rpDetails.setRecepientId(jObj.getString("RID"));
                                                            rpDetails.setRecepientName(jObj.getString("RNM"));
                                                            rpDetails.setRecepientMob(jObj.getString("RMNO"));
                                                            rpDetails.setRecepientBank(jObj.getString("RBNM"));
                                                            rpDetails.setRecepientIFSC(jObj.getString("RIFSC"));
                                                            rpDetails.setRecepientAcNo(jObj.getString("RACNO"));
                                                            rpDetails.setAPIStatus(jObj.getInt("ASTATUS"));

                                                            RecpArrayList.add(rpDetails);


                                                        }
                                                    } else if (object instanceof JSONObject) {
                                                        JSONObject jObj = mainObject.getJSONObject("STMSG");
                                                        RPARecepientDetailGeSe rpDetails = new RPARecepientDetailGeSe();
                                                        rpDetails.setRecepientNo(jObj.getString("RNO"));
                                                        rpDetails.setRecepientId(jObj.getString("RID"));
                                                        rpDetails.setRecepientName(jObj.getString("RNM"));
                                                        rpDetails.setRecepientMob(jObj.getString("RMNO"));
                                                        rpDetails.setRecepientBank(jObj.getString("RBNM"));
                                                        rpDetails.setRecepientIFSC(jObj.getString("RIFSC"));
                                                        rpDetails.setRecepientAcNo(jObj.getString("RACNO"));
                                                        rpDetails.setAPIStatus(jObj.getInt("ASTATUS"));

                                                        RecpArrayList.add(rpDetails);
                                                    }

                                                    // The form is reset so another beneficiary can be
                                                    // entered if the user stays on the screen.
                                                    autoCompleteBank.setText("");
                                                    editAcNo.setText("");
                                                    editIFSC.setText("");
                                                    editRecMobno.setText("");
                                                    editRecName.setText("");

                                                    editOTP.setText("");
                                                    // The OTP dialog is closed before the success dialog
                                                    // opens, so the two are not stacked.
                                                    btmOTPDialog.dismiss();

                                                    // The success dialog cannot be cancelled, so its OK
                                                    // button is the only way out, and that sets the
                                                    // result and finishes.
                                                    new AwesomeSuccessDialog(RPAAddRecipient.this)
                                                            .setTitle(CommonSettingGeSe.getAppName())
                                                            .setMessage("Beneficiary added successfully")
                                                            .setColoredCircle(com.example.commonutils.R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(com.example.commonutils.R.drawable.ic_success, com.example.commonutils.R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(getString(com.example.commonutils.R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(com.example.commonutils.R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(com.example.commonutils.R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    // Hands the new list back as the "Beneficiary" extra,
                                                                    // as the back handler does.
                                                                    setResult(RESULT_OK, new Intent().putExtra("Beneficiary", RecpArrayList));
                                                                    finish();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    // On a non-zero code STMSG is read as plain text and
                                                    // shown as is.
                                                    showErrorDialog(RPAAddRecipient.this, mainObject.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Reached by parse errors, missing keys, or a reply
                                                // with no JSON braces.
                                                showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // ANError reports an error code of 0 when no HTTP response
                                        // arrived, for example on a connection failure, so only a
                                        // non-zero code has a body worth logging.
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                        }
                                        // The progress dialog is closed before the error is shown,
                                        // whichever kind of failure occurred.
                                        BasePage.closeProgressDialog();
                                        showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                    }
                                });
                    } else {
                        // No request is sent while the OTP field is empty.
                        showErrorDialog(RPAAddRecipient.this, "Kindly Enter OTP");
                    }


                }
            });
            // Asks the server to send the beneficiary OTP again for newRecpNo; the OTP argument is
            // passed as "".
            resendOTPtxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePage.showProgressDialog(RPAAddRecipient.this);
                    String strReq = sRequestClass.getrpaDetail("NROTP", session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, ""), newRecpNo, "",
                            RPAMTSend.sAPIbankname);
                    String strRequest = basePage.soapRequestdata(strReq, "RPA_ResendROTP");
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strRequest.getBytes())
                            .setTag("RPA_ResendROTP")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {

                                    Log.d(TAG, response);
                                    if (!response.isEmpty()) {
                                        try {
                                            BasePage.closeProgressDialog();
                                            JSONObject jsonObject = new JSONObject(response.substring( response.indexOf( "{" ), response.lastIndexOf( "}" ) + 1 ));
                                            Log.d(TAG, "" + jsonObject);
                                            JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                            // The if has no braces, so only the disable depends on
                                            // success; the toast below shows STMSG for success and
                                            // failure alike.
                                            if (mainObject.getInt("STCODE") == 0)
                                                resendOTPtxt.setEnabled(false);
                                            Toast.makeText(RPAAddRecipient.this, mainObject.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        // received error from server
                                        Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                        Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                    } else {
                                        Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                    }
                                    BasePage.closeProgressDialog();
                                    showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                }
                            });
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
        }
        // Lets the user replace the cached bank list with a fresh one from the server at any time.
        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetrpaBankListServer();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These go into fields, not locals, because the OTP submit in
                // showVerifyOtpDialog sends them later. Name and mobile are not checked here, so
                // the name may be empty.
                txtAcNo = editAcNo.getText().toString();
                txtIFSC = editIFSC.getText().toString();
                txtRecName = editRecName.getText().toString();
                txtRecMobNo = editRecMobno.getText().toString();

                // Verify checks only the bank, the account number and the IFSC, in that order, and
                // stops at the first failure with focus on that field.
                if (autoCompleteBank.getText().toString().isEmpty()) {
                    showErrorDialog(RPAAddRecipient.this, RPAAddRecipient.this.getResources().getString(com.example.commonutils.R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                // Typing a bank name without picking it from the popup leaves the ID at zero, or
                // at an earlier pick, so the text alone is not enough.
                if (selectedbankID == 0) {
                    showErrorDialog(RPAAddRecipient.this, RPAAddRecipient.this.getResources().getString(com.example.commonutils.R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (txtAcNo.length() <= 0) {
                    showErrorDialog(RPAAddRecipient.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                }
                if (txtIFSC.length() <= 0) {
                    showErrorDialog(RPAAddRecipient.this, "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                }
                // false means a fresh start: on success generateOTP opens the verify dialog
                // instead of only refreshing OTPREF.
                generateOTP(false);
            }
        });

        // Submit validates all six inputs and sends the add request; the reply either completes
        // the add or asks for an OTP first.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These locals hide the fields of the same names, so Submit never changes the
                // values that the verify dialog later sends.
                String txtAcNo = editAcNo.getText().toString();
                String txtIFSC = editIFSC.getText().toString();
                String txtRecName = editRecName.getText().toString();
                String txtRecMobNo = editRecMobno.getText().toString();

                if (autoCompleteBank.getText().toString().isEmpty()) {
                    showErrorDialog(RPAAddRecipient.this, RPAAddRecipient.this.getResources().getString(com.example.commonutils.R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (selectedbankID == 0) {
                    showErrorDialog(RPAAddRecipient.this, RPAAddRecipient.this.getResources().getString(com.example.commonutils.R.string.plsselectbank));
                    autoCompleteBank.requestFocus();
                    return;
                }
                if (txtAcNo.length() <= 0) {
                    showErrorDialog(RPAAddRecipient.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                    return;
                }

                // Unlike Verify, Submit requires a name, so a name filled by a successful
                // verification can be sent as is.
                if (txtRecName.length() <= 0) {
                    showErrorDialog(RPAAddRecipient.this, "Please Enter Recepient Name");
                    editRecName.requestFocus();
                    return;
                }
                // The mobile must be exactly 10 characters: 9 or 11 are rejected. Only the length
                // is checked here, not whether the characters are digits.
                if (txtRecMobNo.length() != 10) {
                    showErrorDialog(RPAAddRecipient.this, "Please Enter Recepient Mobile No");
                    editRecMobno.requestFocus();
                    return;
                }
                if (txtIFSC.length() <= 0) {
                    showErrorDialog(RPAAddRecipient.this, "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                    return;
                }

                try {
                    // With no connection nothing is sent and no message is shown from this branch.
                    if (BasePage.isInternetConnected(RPAAddRecipient.this)) {
                        BasePage.showProgressDialog(RPAAddRecipient.this);
                        // The add request carries the sender mobile, the recipient name, mobile,
                        // account number, IFSC, the chosen bank ID and the bank tag.
                        String strReq = sRequestClass.getBeneficiaryDetail("NAB", session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, ""), txtRecName, txtRecMobNo, txtAcNo, txtIFSC, selectedbankID,
                                RPAMTSend.sAPIbankname);

                        String strRequest = basePage.soapRequestdata(strReq, "RPA_AddBeneficiary");
                        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(strRequest.getBytes())
                                .setTag("RPA_AddBeneficiary")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        // the response may carry the beneficiary OTP, so it is not logged
                                        if (!response.isEmpty()) {
                                            try {
                                                BasePage.closeProgressDialog();
                                                JSONObject jsonObject = new JSONObject(response.substring( response.indexOf( "{" ), response.lastIndexOf( "}" ) + 1 ));
                                                JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                                if (mainObject.getInt("STCODE") == 0) {
                                                    // OTPREQ 1 means the add waits for an OTP; any other
                                                    // value means STMSG already holds the updated list.
                                                    // A missing OTPREQ makes getInt throw, which ends in
                                                    // the common error.
                                                    if (mainObject.getInt("OTPREQ") == 1) {
                                                        // Saved so the OTP submit and resend can name the
                                                        // pending beneficiary.
                                                        newRecpNo = mainObject.getString("RNO");
                                                        // If the reply includes the OTP it is put into the
                                                        // field ahead of time; otherwise the field is
                                                        // cleared for the user to type it.
                                                        String tempOTP = mainObject.has("OTP") ? mainObject.getString("OTP") : "";
                                                        editOTP.setText(tempOTP);

                                                        // A new dialog is built for each add, but it wraps
                                                        // the single view inflated in onCreate. It cannot be
                                                        // cancelled by touching outside, only by the close
                                                        // button. The view is taken off the previous dialog first.
                                                        if (otpCustomView.getParent() != null) ((android.view.ViewGroup) otpCustomView.getParent()).removeView(otpCustomView);
                                                        btmOTPDialog = new BottomDialog.Builder(RPAAddRecipient.this)
                                                                .setTitle("Add Beneficiary OTP")
                                                                .setIcon(CommonSettingGeSe.getAppIcon())
                                                                .setCancelable(false)
                                                                .setCustomView(otpCustomView)
                                                                .build();

                                                        btmOTPDialog.show();
                                                        // Returning here skips the list handling below; the
                                                        // list arrives later in the reply to the OTP submit.
                                                        return;
                                                    }

                                                    // Marks that no OTP step is pending for this add.
                                                    newRecpNo = "0";
                                                    RecpArrayList.clear();
                                                    Object object = mainObject.get("STMSG");
                                                    if (object instanceof JSONArray) {
                                                        JSONArray j = mainObject.getJSONArray("STMSG");
                                                        for (int i = 0; i < j.length(); i++) {
                                                            JSONObject jObj = j.getJSONObject(i);
                                                            RPARecepientDetailGeSe rpDetails = new RPARecepientDetailGeSe();
                                                            rpDetails.setRecepientNo(jObj.getString("RNO"));
                                                            rpDetails.setRecepientId(jObj.getString("RID"));
                                                            rpDetails.setRecepientName(jObj.getString("RNM"));
                                                            rpDetails.setRecepientMob(jObj.getString("RMNO"));
                                                            rpDetails.setRecepientBank(jObj.getString("RBNM"));
                                                            rpDetails.setRecepientIFSC(jObj.getString("RIFSC"));
                                                            rpDetails.setRecepientAcNo(jObj.getString("RACNO"));
                                                            rpDetails.setAPIStatus(jObj.getInt("ASTATUS"));

                                                            RecpArrayList.add(rpDetails);
                                                        }
                                                    } else if (object instanceof JSONObject) {
                                                        JSONObject jObj = mainObject.getJSONObject("STMSG");
                                                        RPARecepientDetailGeSe rpDetails = new RPARecepientDetailGeSe();
                                                        rpDetails.setRecepientNo(jObj.getString("RNO"));
                                                        rpDetails.setRecepientId(jObj.getString("RID"));
                                                        rpDetails.setRecepientName(jObj.getString("RNM"));
                                                        rpDetails.setRecepientMob(jObj.getString("RMNO"));
                                                        rpDetails.setRecepientBank(jObj.getString("RBNM"));
                                                        rpDetails.setRecepientIFSC(jObj.getString("RIFSC"));
                                                        rpDetails.setRecepientAcNo(jObj.getString("RACNO"));
                                                        rpDetails.setAPIStatus(jObj.getInt("ASTATUS"));

                                                        RecpArrayList.add(rpDetails);
                                                    }

                                                    // Clearing the Editable empties the field, the same
                                                    // as setText("") on the other fields.
                                                    autoCompleteBank.getText().clear();
                                                    editAcNo.setText("");
                                                    editIFSC.setText("");
                                                    editRecMobno.setText("");
                                                    editRecName.setText("");

                                                    editOTP.setText("");
                                                    new AwesomeSuccessDialog(RPAAddRecipient.this)
                                                            .setTitle(CommonSettingGeSe.getAppName())
                                                            .setMessage("Beneficiary added successfully")
                                                            .setColoredCircle(com.example.commonutils.R.color.dialogSuccessBackgroundColor)
                                                            .setDialogIconAndColor(com.example.commonutils.R.drawable.ic_success, com.example.commonutils.R.color.white)
                                                            .setCancelable(false)
                                                            .setPositiveButtonText(getString(com.example.commonutils.R.string.dialog_ok_button))
                                                            .setPositiveButtonbackgroundColor(com.example.commonutils.R.color.dialogSuccessBackgroundColor)
                                                            .setPositiveButtonTextColor(com.example.commonutils.R.color.white)
                                                            .setPositiveButtonClick(new Closure() {
                                                                @Override
                                                                public void exec() {
                                                                    // Same result shape as the back handler: RESULT_OK
                                                                    // with the list under "Beneficiary".
                                                                    setResult(RESULT_OK, new Intent().putExtra("Beneficiary", RecpArrayList));
                                                                    finish();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    showErrorDialog(RPAAddRecipient.this, mainObject.getString("STMSG"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                        } else {
                                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                        }
                                        BasePage.closeProgressDialog();
                                        showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                    }
                                });
                    }
                } catch (Exception ex) {
                    // Exceptions raised while building or sending the request are only logged,
                    // with no message to the user.
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches the bank list from the server, replaces both in-memory lists and the local bank
     * table with it, and refreshes the dropdown. Without a connection it does nothing and leaves
     * the current list as it is.
     */
    private void GetrpaBankListServer() {
        RPADatabaseHelper dh = new RPADatabaseHelper(this);
        if (BasePage.isInternetConnected(RPAAddRecipient.this)) {

            BasePage.showProgressDialog(this);
            // The bank-list request carries only its request type.
            String strReq = sRequestClass.getPlainRequest("NGBL");
            String strRequest = basePage.soapRequestdata(strReq, "RPA_GetBankList");
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag("RPA_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    BasePage.closeProgressDialog();
                                    JSONObject jsonObject = new JSONObject(response.substring( response.indexOf( "{" ), response.lastIndexOf( "}" ) + 1 ));
                                    Log.d(TAG, "" + jsonObject);
                                    JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                    if (mainObject.getInt("STCODE") == 0) {
                                        // Both lists are cleared together so they stay aligned,
                                        // but selectedbankID keeps any earlier pick.
                                        bankNameList.clear();
                                        bankArray.clear();
                                        Object object = mainObject.get("STMSG");
                                        if (object instanceof JSONArray) {
                                            JSONArray j = mainObject.getJSONArray("STMSG");
                                            for (int i = 0; i < j.length(); i++) {
                                                JSONObject jObj = j.getJSONObject(i);
                                                RPABankGeSe rpBankDetails = new RPABankGeSe();
                                                // The server's keys differ from the local column
                                                // names; insertrpaBank is given the beans, not the
                                                // JSON, so the next read of the table through
                                                // onCreate gets the same values.
                                                rpBankDetails.setBankId(jObj.getInt("BANKID"));
                                                rpBankDetails.setBankName(jObj.getString("BANKNAME"));
                                                rpBankDetails.setIFSCCode(jObj.getString("MASTERIFSC"));
                                                rpBankDetails.setAccountVerification(jObj.getInt("ACCVERIFY"));
                                                bankArray.add(rpBankDetails);
                                                bankNameList.add(jObj.getString("BANKNAME"));
                                            }
                                        } else if (object instanceof JSONObject) {
                                            JSONObject jObj = mainObject.getJSONObject("STMSG");
                                            RPABankGeSe rpBankDetails = new RPABankGeSe();
                                            rpBankDetails.setBankId(jObj.getInt("BANKID"));
                                            rpBankDetails.setBankName(jObj.getString("BANKNAME"));
                                            rpBankDetails.setIFSCCode(jObj.getString("MASTERIFSC"));
                                            rpBankDetails.setAccountVerification(jObj.getInt("ACCVERIFY"));
                                            bankArray.add(rpBankDetails);
                                            bankNameList.add(jObj.getString("BANKNAME"));
                                        }
                                        // Delete-then-insert replaces the cached banks as a whole,
                                        // so banks the server no longer returns are dropped from
                                        // the table too.
                                        dh.DeleteAllRows(DatabaseHelper.sqtable_RPABank);
                                        dh.insertrpaBank(DatabaseHelper.sqtable_RPABank, bankArray);

                                        // The dropdown is updated only after the table has been
                                        // written.
                                        autoCompleteBank.setDatas(bankNameList);

                                    } else {
                                        showErrorDialog(RPAAddRecipient.this, mainObject.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                } finally {
                                    // The helper is closed after the table write, and also when
                                    // parsing or the write fails.
                                    dh.close();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            if (anError.getErrorCode() != 0) {
                                // received error from server
                                Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                            } else {
                                Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                            }
                            BasePage.closeProgressDialog();
                            showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                        }
                    });
        }

    }

    /**
     * Sends the account-check request with the chosen bank ID and sender mobile from the screen's
     * state plus the given values. On STCODE 0 it shows STMSG as a success message, puts the
     * server's RNM into the name field and closes the verify dialog; otherwise it shows STMSG as
     * an error.
     */
    public void verifyBeneficiary(String name, String accNo, String ifsc, String ref, String imeino, String userotp, int otpStatus) {

        try {
            if (BasePage.isInternetConnected(RPAAddRecipient.this)) {
                BasePage.showProgressDialog(RPAAddRecipient.this);
                // ref travels as the OTP reference from generateOTP, imeino as the device value
                // passed in, and otpStatus unchanged; the argument order here differs from the
                // parameter order, so edits must keep each value in its slot.
                String strReq = sRequestClass.getrpaVerifyDetail("NVB", session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, ""), name, selectedbankID, accNo, ifsc, imeino, ref, userotp, otpStatus,
                        RPAMTSend.sAPIbankname);
                // This call alone gets its own OkHttp client with 3-minute connect, read and write
                // timeouts, set on the request through setOkHttpClient; the other requests here
                // use the library's default client.
                OkHttpClient okHttpClient = new OkHttpClient()
                        .newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build();

                String strRequest = basePage.soapRequestdata(strReq, "RPA_VerifyBeneficiary");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strRequest.getBytes())
                        .setTag("RPA_VerifyBeneficiary")
                        .setOkHttpClient(okHttpClient)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        JSONObject jsonObject = new JSONObject(response.substring( response.indexOf( "{" ), response.lastIndexOf( "}" ) + 1 ));
                                        Log.d(TAG, "" + jsonObject);
                                        JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                        if (mainObject.getInt("STCODE") == 0) {
                                            showSuccessDialog(RPAAddRecipient.this, mainObject.getString("STMSG"));
                                            // Putting the server's name in the field means a
                                            // following Submit sends that name unless the user
                                            // edits it.
                                            editRecName.setText(mainObject.getString("RNM"));
                                            // verifyOtpDialog is set in
                                            // showVerifyOtpDialog, which runs before any OTP can
                                            // be submitted.
                                            verifyOtpDialog.dismiss();
                                        } else {
                                            showErrorDialog(RPAAddRecipient.this, mainObject.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // The progress dialog is closed here as well, since the
                                        // catch can be reached before the first close inside the
                                        // try has run.
                                        BasePage.closeProgressDialog();
                                        showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                    }


                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                }
                                BasePage.closeProgressDialog();
                                showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for an OTP that opens the account-check step and saves the returned OTPREF.
     * isResend chooses between opening the verify dialog and only refreshing the reference.
     */
    public void generateOTP(boolean isResend) {
        try {
            if (BasePage.isInternetConnected(RPAAddRecipient.this)) {
                BasePage.showProgressDialog(RPAAddRecipient.this);
                // The request XML is built inline from the agent's mobile and SMS password from
                // ResponseString, the sender mobile, the location and accuracy, and the bank tag;
                // the mobile and password are trimmed, but no value is escaped for XML.
                String data = "<MRREQ>"
                        + "<REQTYPE>NGO</REQTYPE>"
                        + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>"
                        + "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>"
                        + "<CUSTOMERNO>" + session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, "") + "</CUSTOMERNO>"
                        + "<LT>" + ResponseString.getLatitude() + "</LT>"
                        + "<LG>" + ResponseString.getLongitude() + "</LG>"
                        + "<GAC>" + ResponseString.getAccurcy() + "</GAC>"
                        + "<BNKPP>" + RPAMTSend.sAPIbankname + "</BNKPP>"
                        + "</MRREQ>";

                // Wrapped for the RPA_GenerateOTP SOAP method like the other requests.
                String strRequest = basePage.soapRequestdata(data, "RPA_GenerateOTP");
                AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strRequest.getBytes())
                        .setTag("RPA_GenerateOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        BasePage.closeProgressDialog();
                                        JSONObject jsonObject = new JSONObject(response.substring( response.indexOf( "{" ), response.lastIndexOf( "}" ) + 1 ));
                                        Log.d("TAG", "" + jsonObject);
                                        JSONObject mainObject = jsonObject.getJSONObject("MRRESP");
                                        if (mainObject.getInt("STCODE") == 0) {
                                            // Each successful call overwrites OTPREF, so a resend
                                            // makes the next verify submit use the newest
                                            // reference.
                                            OTPREF = mainObject.getString("OTPREF");
                                            // a resend only refreshes the OTP reference; the dialog is already open
                                            if (!isResend) {
                                                showVerifyOtpDialog();
                                            }
                                        } else {
                                            // On failure the verify dialog is not opened, or not
                                            // refreshed after a resend, and STMSG is shown.
                                            showErrorDialog(RPAAddRecipient.this, mainObject.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());

                                }
                                BasePage.closeProgressDialog();
                                showErrorDialog(RPAAddRecipient.this, getResources().getString(com.example.commonutils.R.string.common_error));
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the account-check OTP dialog from a new view each time, wires its resend and submit,
     * and shows it. The submit passes the values Verify stored in the fields, so it has to follow
     * a Verify tap.
     */
    public void showVerifyOtpDialog() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        biometricCustomView = layoutInflater.inflate(R.layout.rpa_biometric_dialog, null);

        TextView tvResendOTP = biometricCustomView.findViewById(R.id.tv_resend_otp);
        etOTPKYC = biometricCustomView.findViewById(R.id.et_otp);
        tvKycSubmit = biometricCustomView.findViewById(R.id.tv_kyc_submit);

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true keeps this dialog open and only replaces OTPREF with a new reference.
                generateOTP(true);
            }
        });
        tvKycSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The OTP is trimmed, so input of spaces only counts as empty and is marked on the
                // field without a request.
                OTP = etOTPKYC.getText().toString().trim();
                if (OTP.isEmpty()) {
                    etOTPKYC.setError("Please Enter OTP");
                } else {
                    // Sends the name, account number and IFSC captured when Verify was tapped, not
                    // the current field text, along with OTPREF, NPRDCI, the OTP and an otpStatus
                    // of 2.
                    verifyBeneficiary(txtRecName, txtAcNo, txtIFSC, OTPREF, NPRDCI, OTP, 2);
                }
            }
        });

        // Unlike the add-beneficiary OTP dialog, this one can be cancelled, so the user may close
        // it without verifying.
        verifyOtpDialog = new BottomDialog.Builder(this)
                .setTitle("Verify")
                .setIcon(com.example.commonutils.R.drawable.icon)
                .setCancelable(true)
                .setCustomView(biometricCustomView)
                .build();

        verifyOtpDialog.show();
    }

}
