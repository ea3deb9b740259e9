/*
 * Lets the user pay a credit card bill: it loads a bank list into a dropdown, can verify a card
 * number against the picked bank, and submits the payment, each as a SOAP POST to DMRService.asmx
 * carrying an MRREQ XML request whose reply holds JSON inside the envelope. Picking a bank sets
 * bankID and BankName, which the verify and submit handlers both read; bankID 0 means no real
 * bank, so the list must load and a bank be picked first. Each reply is read from its MRRESP
 * object, where STCODE 0 is success and STMSG carries the message or data.
 */
package com.jalvilor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BeansLib.EKOBankGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.example.commonutils.DialogUtils;
import com.jalvilor.adapter.CCBankAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditCardActivity extends BaseActivity {

    DatabaseHelper dbh;
    Button btnReport, btnVerify, btnsubmit;
    EditText edcardno, edtmobno, etcholdername, etamout;
    /**
     * Assigned only when a bank list reply succeeds, and replaced by a new adapter on each such
     * reply; until the first one it is null.
     */
    CCBankAdapter bankAdapter;
    /**
     * Backing list of the dropdown: a "Select" placeholder with id "0" first, then the banks of
     * the last successful list reply. It is cleared and refilled on each such reply and left
     * untouched when the reply fails.
     */
    private ArrayList<EKOBankGeSe> bankArray;
    AutoCompleteTextView spbankoption;
    /**
     * Id of the picked bank, parsed from the bank's string id. It is 0 at start, after the
     * placeholder row is picked and after a confirmed successful payment, and both buttons refuse
     * to send while it is 0.
     */
    int bankID = 0;
    TextView tvLblRef;
    /**
     * BankName is the picked bank's name and is also written as the dropdown's text.
     */
    String accountNo = "", BankName = "";
    /**
     * Holds the success dialog of the latest payment; a new builder replaces it on each success.
     */
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        updateToolbarTitle(getResources().getString(com.example.commonutils.R.string.payout));

        dbh = new DatabaseHelper(this);
        // Created before GetBank_List runs, so the list reply can clear and fill it.
        bankArray = new ArrayList<>();

        spbankoption = findViewById(R.id.sp_selectbank);
        edcardno = findViewById(R.id.et_cardno);
        etcholdername = findViewById(R.id.et_cardhname);
        edtmobno = findViewById(R.id.et_mobno);
        etamout = findViewById(R.id.et_amount);
        btnsubmit = findViewById(R.id.btnSubmit);
        btnVerify = findViewById(R.id.btnVerify);
        btnReport = findViewById(R.id.btnReport);
        tvLblRef = findViewById(R.id.lbl_ref);

        // Opens the card report screen with a slide in from the right and out to the left.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n = new Intent(CreditCardActivity.this, CreditCardReort.class);
                startActivity(n);
                overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
            }
        });

        // Picking a row copies its name and id into BankName and bankID, which the verify and
        // submit handlers read later.
        spbankoption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bankAdapter is assigned only after the bank list loads, and the dropdown has rows
                // only once it is set.
                if (bankAdapter.getCount() > 0) {

                    EKOBankGeSe bank = bankAdapter.getItem(position);
                    BankName = bank.getBankName();
                    // The id arrives as a string; the placeholder's is "0", so picking "Select"
                    // puts bankID back to 0 and blocks both buttons.
                    bankID = Integer.parseInt(bank.getBankId());

                    // Writing the name into the text field lets the empty-text checks of both
                    // buttons pass once a bank is picked.
                    spbankoption.setText(BankName);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the bank list request once the views and listeners exist; the dropdown has no
        // rows until its reply arrives.
        GetBank_List();

        // Verification needs a bank, a card number and a customer mobile number; the holder name
        // may be empty, and an empty string is passed as the IFSC.
        btnVerify.setOnClickListener(view -> {
            if (spbankoption.getText().toString().isEmpty()) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.plsselectbank), com.example.commonutils.R.drawable.error);
                spbankoption.requestFocus();
                return;
            }
            // Catches text typed before any row was picked, since bankID is still 0 then even
            // though the field is not empty.
            if (bankID == 0) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.plsselectbank), com.example.commonutils.R.drawable.error);
                spbankoption.requestFocus();
                return;
            }
            if (edcardno.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Card Number", com.example.commonutils.R.drawable.error);
                return;
            }
            if (edtmobno.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Customer Mobile No.", com.example.commonutils.R.drawable.error);
                return;
            }

            // Sends trimmed copies of the fields; a successful reply can put the returned name
            // into the holder name field.
            verifyBeneficiary(bankID, edcardno.getText().toString().trim(), edtmobno.getText().toString().trim(), etcholdername.getText().toString().trim(), "");
        });

        // Submit requires every field, then a connection, then the user's confirmation; only the
        // confirm click in the dialog sends the payment.
        btnsubmit.setOnClickListener(view -> {
            if (spbankoption.getText().toString().isEmpty()) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.plsselectbank), com.example.commonutils.R.drawable.error);
                spbankoption.requestFocus();
                return;
            }
            if (bankID == 0) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.plsselectbank), com.example.commonutils.R.drawable.error);
                spbankoption.requestFocus();
                return;
            }
            if (edcardno.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Card Number", com.example.commonutils.R.drawable.error);
                return;
            }
            if (etcholdername.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Card Holder Name", com.example.commonutils.R.drawable.error);
                return;
            }
            if (etcholdername.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Card Holder Name", com.example.commonutils.R.drawable.error);
                return;
            }
            if (edtmobno.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Customer Mobile No.", com.example.commonutils.R.drawable.error);
                return;
            }
            if (etamout.getText().toString().isEmpty()) {
                toastValidationMessage(this, "Please Enter Amount", com.example.commonutils.R.drawable.error);
                return;
            }

            // Checked before the dialog, so no confirmation is offered while offline.
            if (!isInternetConnected(CreditCardActivity.this)) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                return;
            }

            // The confirmation shows the field values as typed, which are the values the request
            // carries.
            DialogUtils.showCustomDialog(CreditCardActivity.this, "Are you sure you want\nto credit card bill payment?", "Card Number :" + edcardno.getText().toString() + "\nCard Holder Name : " + etcholdername.getText().toString() + "\nMobile No : " + edtmobno.getText().toString() + "\nAmount : " + etamout.getText().toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // closeProgressDialog is called in onError and, on a reply, once MRRESP
                        // and STCODE have been read.
                        showProgressDialog(CreditCardActivity.this);
                        // Each typed value goes through escapeXml so characters such as '<' or '&'
                        // cannot break the MRREQ XML; bankID is an int and needs no escaping. The
                        // session's mobile number and SMS password identify the sender, and the
                        // same name as the second argument is used as the request tag.
                        String soapreq = soapRequestdata("<MRREQ><REQTYPE>CCBPPOTR</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><BKID>"
                                + bankID + "</BKID><CRDNO>"
                                + escapeXml(edcardno.getText().toString()) + "</CRDNO>"
                                + "<CRDNM>" + escapeXml(etcholdername.getText().toString()) + "</CRDNM>"
                                + "<CSTMNO>" + escapeXml(edtmobno.getText().toString()) + "</CSTMNO><AMT>"
                                + escapeXml(etamout.getText().toString()) + "</AMT></MRREQ>", "CCBPPO_TransactionRequest");
                        // Posts the envelope bytes as application/soap+xml; getBytes uses the
                        // platform default charset, which is UTF-8 on Android.
                        AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "DMRService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapreq.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag("CCBPPO_TransactionRequest")
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject jObj = null;
                                        try {
                                            // The JSON object sits inside the SOAP envelope.
                                            // Taking the text from the first '{' to the last '}'
                                            // extracts it; a reply without them, or without valid
                                            // JSON, shows the common error.
                                            jObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}")
                                                    + 1));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showErrorDialog(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                        }
                                        // jObj stays null when the JSON could not be cut out or
                                        // parsed, and the common error dialog has then already
                                        // been shown.
                                        if (jObj != null) {
                                            String responsecode;
                                            try {

                                                JSONObject t = jObj.getJSONObject("MRRESP");
                                                // STCODE is read with getInt and turned into a
                                                // string for the comparison, so a code that is not a
                                                // number throws and ends in the common error dialog.
                                                responsecode = t.getInt("STCODE") + "";
                                                closeProgressDialog();

                                                if (responsecode.equals("0")) {
                                                    // On success STMSG is shown in a dialog, and the
                                                    // form is cleared only when the user taps OK.
                                                    builder = new AlertDialog.Builder(CreditCardActivity.this, com.example.commonutils.R.style.MyAlertDialogTheme);
                                                    builder.setTitle(com.example.commonutils.R.string.app_name);
                                                    builder.setIcon(com.example.commonutils.R.drawable.success);
                                                    builder.setMessage(t.getString("STMSG"));
                                                    builder.setPositiveButton(
                                                            "OK",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // Resetting bankID together with the text makes the
                                                                    // next payment require a fresh bank pick.
                                                                    bankID = 0;
                                                                    spbankoption.setText("");
                                                                    edcardno.setText("");
                                                                    etcholdername.setText("");
                                                                    edtmobno.setText("");
                                                                    etamout.setText("");
                                                                    dialog.dismiss();
                                                                }
                                                            });
                                                    builder.show();
                                                } else {
                                                    // On a non-zero code the text fields are cleared
                                                    // while bankID is left as it was, and the server's
                                                    // STMSG is shown as the error.
                                                    spbankoption.setText("");
                                                    edcardno.setText("");
                                                    etcholdername.setText("");
                                                    edtmobno.setText("");
                                                    etamout.setText("");
                                                    toastValidationMessage(CreditCardActivity.this, t.getString("STMSG"), com.example.commonutils.R.drawable.error);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                showErrorDialog(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                            }


                                        }
                                    }

                                    // Network or HTTP failures show the common error and close the
                                    // progress dialog.
                                    @Override
                                    public void onError(ANError error) {
                                        toastValidationMessage(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error), com.example.commonutils.R.drawable.error);
                                        closeProgressDialog();
                                    }

                                });
                    } catch (Exception ex) {
                        // Exceptions while building or sending the request are only logged.
                        ex.printStackTrace();
                    }
                }
            });
        });
    }

    /**
     * Fetches the banks for the dropdown and fills bankArray and bankAdapter from the reply.
     * Without a connection it shows a message and sends nothing, so the dropdown stays empty. The
     * progress dialog opened here is closed in onError or once the reply's STCODE has been read.
     */
    private void GetBank_List() {

        try {

            if (!isInternetConnected(CreditCardActivity.this)) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                return;
            }

            showProgressDialog(this);

            // Only the session's mobile number and SMS password are sent, both trimmed; the
            // reply's STMSG carries the banks.
            String soapreq = soapRequestdata("<MRREQ><REQTYPE>CCBPPOGBL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>", "CCBPPO_GetBankList");

            AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("CCBPPO_GetBankList")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jObj = null;
                            try {
                                // Same extraction as the payment reply: the JSON runs from the
                                // first '{' to the last '}' of the envelope.
                                jObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}")
                                        + 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorDialog(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error));
                            }
                            if (jObj != null) {
                                String responsecode;
                                try {

                                    JSONObject t = jObj.getJSONObject("MRRESP");
                                    responsecode = t.getInt("STCODE") + "";
                                    closeProgressDialog();

                                    if (responsecode.equals("0")) {
                                        // Clearing first keeps a repeated successful reply from
                                        // adding the banks twice.
                                        bankArray.clear();
                                        // STMSG is an array for several banks and a single object for one
                                        if (t.get("STMSG") instanceof JSONArray) {
                                            JSONArray jsonArray = t.getJSONArray("STMSG");
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                // For a non-empty array the placeholder is added
                                                // once, before the first bank; an empty array leaves
                                                // the list empty. Example: an array of two banks
                                                // gives three rows, "Select" then both banks in
                                                // reply order.
                                                if (j == 0) {
                                                    EKOBankGeSe placeholder = new EKOBankGeSe();
                                                    placeholder.setBankId("0");
                                                    placeholder.setBankName("Select");
                                                    placeholder.setBanklogo("");
                                                    bankArray.add(placeholder);
                                                }
                                                JSONObject jb = jsonArray.getJSONObject(j);
                                                EKOBankGeSe bank = new EKOBankGeSe();
                                                bank.setBankId(jb.getString("BANKID"));
                                                bank.setBankName(jb.getString("BANKNAME"));
                                                bank.setBanklogo(jb.getString("BANKLOGO"));
                                                bankArray.add(bank);
                                            }

                                        } else {
                                            // A single bank arrives as one object, so the list
                                            // becomes two rows, the placeholder and that bank.
                                            EKOBankGeSe placeholder = new EKOBankGeSe();
                                            placeholder.setBankId("0");
                                            placeholder.setBankName("Select");
                                            placeholder.setBanklogo("");
                                            bankArray.add(placeholder);
                                            JSONObject jb = t.getJSONObject("STMSG");
                                            EKOBankGeSe bank = new EKOBankGeSe();
                                            bank.setBankId(jb.getString("BANKID"));
                                            bank.setBankName(jb.getString("BANKNAME"));
                                            bank.setBanklogo(jb.getString("BANKLOGO"));
                                            bankArray.add(bank);
                                        }
                                        // The new adapter replaces any earlier one on the
                                        // dropdown, and from here on bankAdapter is no longer
                                        // null.
                                        if (bankArray != null) {
                                            bankAdapter = new CCBankAdapter(CreditCardActivity.this, R.layout.cclist_raw, bankArray);
                                            spbankoption.setAdapter(bankAdapter);
                                        }
                                    } else {
                                        // A non-zero STCODE shows STMSG and leaves the previous
                                        // list and adapter in place.
                                        toastValidationMessage(CreditCardActivity.this, t.getString("STMSG"), com.example.commonutils.R.drawable.error);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showErrorDialog(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error));
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            toastValidationMessage(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error), com.example.commonutils.R.drawable.error);
                            closeProgressDialog();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to check a card number against the picked bank and customer mobile: the card
     * number goes in ACCNO, the holder name in BN and ifsc in IFSC, with TMOD fixed to APP. All
     * text values are escaped before they enter the XML. A successful reply offers to fill the
     * holder name field.
     */
    private void verifyBeneficiary(int bkid, String accno, String mobno, String bn, String ifsc) {

        try {

            if (!isInternetConnected(CreditCardActivity.this)) {
                toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                return;
            }

            showProgressDialog(this);

            String soapreq = soapRequestdata("<MRREQ><REQTYPE>CCBBV</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD><BKID>"
                    + bkid + "</BKID>"
                    + "<ACCNO>" + escapeXml(accno) + "</ACCNO>"
                    + "<CSTMNO>" + escapeXml(mobno) + "</CSTMNO>"
                    + "<TMOD>APP</TMOD>"
                    + "<BN>" + escapeXml(bn) + "</BN>"
                    + "<IFSC>" + escapeXml(ifsc) + "</IFSC>"
                    + "</MRREQ>", "CCBPPO_BeneficiaryVerify");

            AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("CCBPPO_BeneficiaryVerify")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            // Closed before parsing, so any reply, readable or not, dismisses the
                            // progress dialog; parse failures in this handler are only logged,
                            // with no message to the user.
                            closeProgressDialog();
                            JSONObject jObj = null;
                            try {
                                jObj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}")
                                        + 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (jObj != null) {
                                String responsecode;
                                try {

                                    JSONObject t = jObj.getJSONObject("MRRESP");
                                    responsecode = t.getInt("STCODE") + "";

                                    if (responsecode.equals("0")) {

                                        // RNM is the name returned by the check and becomes "N/A"
                                        // when the reply has no such key.
                                        String name = t.optString("RNM", "N/A");
                                        t.optString("IFSC", "N/A");


                                        // STMSG is shown with a success icon, and the listener
                                        // passed along writes the returned name into the holder
                                        // name field; the field is left unchanged until that
                                        // listener runs.
                                        toastValidationMessage(CreditCardActivity.this, t.optString("STMSG", "N/A"), com.example.commonutils.R.drawable.success, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                etcholdername.setText("" + name);
                                            }
                                        });


                                    } else {
                                        // A non-zero STCODE shows the server's message as an error
                                        // and leaves the form as it is.
                                        toastValidationMessage(CreditCardActivity.this, t.getString("STMSG"), com.example.commonutils.R.drawable.error);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {

                            // Failures reaching the server show the common error and close the
                            // progress dialog.
                            toastValidationMessage(CreditCardActivity.this, getResources().getString(com.example.commonutils.R.string.common_error), com.example.commonutils.R.drawable.error);
                            closeProgressDialog();

                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Escapes user input placed inside the MRREQ request XML
    private static String escapeXml(String value) {
        // '&' must be replaced first. Otherwise the '&' of entities added later would be escaped
        // again, and "<" would become "&amp;lt;" instead of "&lt;".
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }


}
