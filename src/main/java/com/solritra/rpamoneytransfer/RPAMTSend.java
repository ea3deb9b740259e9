/*
 * Drives the RPA sender screen. onCreate fills the mobile field from the RPA session and wires the
 * add-recipient button. That button checks the number, writes it to the session and only then
 * starts RPAAddRecipient for a result under Constants.add_recepient_code. onActivityResult turns
 * the returned Beneficiary list into one text row per recipient in the list view, through an
 * adapter that shares beneficiaryList.
 */
package com.solritra.rpamoneytransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norvalia.Constants;
import com.solritra.rpamoneytransfer.Beans.RPARecepientDetailGeSe;

import java.util.ArrayList;

/**
 * The RPA money-transfer screen: takes the sender's mobile, keeps it in the RPA session, opens
 * RPAAddRecipient for that sender and lists the beneficiaries it hands back.
 */
public class RPAMTSend extends RPABasePage {
    /**
     * Bank-partner code the RPA requests carry (BNKPP). Empty: the server's default partner.
     */
    public static String sAPIbankname = "";
    RPASessionManager session;
    private EditText editSenderMob;
    /**
     * Backing list of beneficiaryAdapter. It is changed in place and then notifyDataSetChanged is
     * called, so the adapter must keep holding this same list object.
     */
    private final ArrayList<String> beneficiaryList = new ArrayList<>();
    private ArrayAdapter<String> beneficiaryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpa_mtsend);
        if (getIntent().getStringExtra("TITLE") != null)
            setTitle(getIntent().getStringExtra("TITLE"));

        session = new RPASessionManager(this);
        editSenderMob = findViewById(R.id.senderMob);
        // Prefills the last sender saved in the RPA session; with nothing saved, the field starts
        // empty.
        editSenderMob.setText(session.getString(RPASessionManager.PREFS_Sender_Mob_No_KEY, ""));
        beneficiaryAdapter = new ArrayAdapter<>(this, R.layout.rpa_report_status_row, beneficiaryList);
        ((ListView) findViewById(R.id.lv_beneficiary)).setAdapter(beneficiaryAdapter);

        Button btnAddRecipient = findViewById(R.id.btnAddRecipient);
        btnAddRecipient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senderMob = editSenderMob.getText().toString().trim();
                // Only the trimmed length is checked, so any ten characters pass; an empty or
                // nine-digit entry stops here with the error dialog.
                if (senderMob.length() != 10) {
                    showErrorDialog(RPAMTSend.this, "Please Enter 10 Digit Sender Mobile No");
                    return;
                }
                session.setString(RPASessionManager.PREFS_Sender_Mob_No_KEY, senderMob);
                startActivityForResult(new Intent(RPAMTSend.this, RPAAddRecipient.class),
                        Constants.add_recepient_code);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != Constants.add_recepient_code || resultCode != RESULT_OK || data == null)
            return;
        ArrayList<?> recipients = (ArrayList<?>) data.getSerializableExtra("Beneficiary");
        // A result without the Beneficiary extra leaves the rows already shown untouched.
        if (recipients == null)
            return;
        // Each accepted result replaces all rows instead of appending; two recipients give two
        // rows shaped like "Name - Bank - AcNo".
        beneficiaryList.clear();
        for (Object o : recipients) {
            RPARecepientDetailGeSe r = (RPARecepientDetailGeSe) o;
            beneficiaryList.add(r.getRecepientName() + " - " + r.getRecepientBank() + " - " + r.getRecepientAcNo());
        }
        beneficiaryAdapter.notifyDataSetChanged();
    }
}
