/*
 * Exercises the recipient and report screens of the RPA money transfer against the local
 * replacement server, one fresh server per test. Each test drives real activities through
 * Robolectric, fills fields, clicks buttons and waits through TestSession.waitFor until the
 * server's reply reaches the screen. Dialogs are read from Robolectric's shadow lists rather than
 * by reference, since the screens create them internally. OTPs are taken from the server state,
 * which issued them under keys built from the sender and account, so the flows succeed without a
 * phone. Report tests seed transactions straight into that state before the screen queries it.
 */
package com.solritra.rpamoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.TestSession;
import com.norvalia.kmpautotextview.KMPAutoComplTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import server.ReplacementServer;
import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class RPATest {
    /**
     * Fixed sender and account used throughout; the server's OTP keys and the expected list row
     * are built from these same values.
     */
    static final String SENDER = "9000000001", ACNO = "50100123456";
    ReplacementServer server;

    @Before
    public void start() throws Exception {
        // A new server per test keeps OTPs and recorded transactions from leaking between tests;
        // stop() in the @After shuts it down.
        server = TestSession.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void addedBeneficiaryComesBackToTheSendScreen() {
        RPAMTSend send = Robolectric.buildActivity(RPAMTSend.class).setup().get();
        ((EditText) send.findViewById(R.id.senderMob)).setText(SENDER);
        send.findViewById(R.id.btnAddRecipient).performClick();
        // The intent is kept so the add screen can be built from it and its result later fed back
        // to this same request.
        Intent addIntent = shadowOf(send).getNextStartedActivityForResult().intent;

        RPAAddRecipient add = openAddScreen(addIntent);
        fillForm(add, "HDFC Bank", ACNO, "Ravi Kumar", "9876543210");
        add.findViewById(R.id.btnSubmit).performClick();
        Dialog otpDialog = waitForDialogWith(R.id.benOTP);
        ((EditText) otpDialog.findViewById(R.id.benOTP)).setText(server.state.otp("NAB" + SENDER + "/" + ACNO));
        otpDialog.findViewById(R.id.bottomDialog_submit).performClick();
        // Waiting for the OTP dialog to close first keeps clickSuccessOk from searching while it
        // is still the latest dialog.
        TestSession.waitFor(() -> !otpDialog.isShowing());
        clickSuccessOk(add);

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        // Robolectric does not deliver results across activities by itself, so the add screen's
        // result intent is handed back by hand.
        shadowOf(send).receiveResult(addIntent, Activity.RESULT_OK, result);
        ListView list = send.findViewById(R.id.lv_beneficiary);
        assertEquals(1, list.getAdapter().getCount());
        // The send screen shows each recipient as name, bank and account number, joined by " - ".
        assertEquals("Ravi Kumar - HDFC Bank - " + ACNO, list.getAdapter().getItem(0));
    }

    @Test
    public void submitNamesTheFirstMissingFieldInOrder() {
        RPAAddRecipient add = openAddScreen(senderIntent());
        String selectBank = add.getString(com.example.commonutils.R.string.plsselectbank);
        // With nothing filled, the bank check comes first.
        assertEquals(selectBank, submitMessage(add));
        ((KMPAutoComplTextView) add.findViewById(R.id.autoCompleteBank)).setText("HDFC Bank", false);
        // Text typed without the list's item-click callback is still treated as no bank chosen.
        assertEquals("a typed name is no pick from the list", selectBank, submitMessage(add));
        // The account and name are left blank and the mobile is five digits, so each later step
        // clears exactly one error.
        fillForm(add, "HDFC Bank", "", "", "98765");
        assertEquals("Please Enter Account No", submitMessage(add));
        ((EditText) add.findViewById(R.id.acno)).setText(ACNO);
        assertEquals("Please Enter Recepient Name", submitMessage(add));
        ((EditText) add.findViewById(R.id.rec_name)).setText("Ravi Kumar");
        assertEquals("Please Enter Recepient Mobile No", submitMessage(add));
        ((EditText) add.findViewById(R.id.rec_mobno)).setText("9876543210");
        ((EditText) add.findViewById(R.id.ifsc)).setText("");
        // IFSC is emptied explicitly and checked last, so its message shows only once every
        // earlier field passes.
        assertEquals("Please Enter IFSC Code", submitMessage(add));
    }

    @Test
    public void addOtpDialogOpensAgainAndAWrongOtpIsRefused() {
        RPAAddRecipient add = openAddScreen(senderIntent());
        fillForm(add, "State Bank of India", ACNO, "Ravi Kumar", "9876543210");
        add.findViewById(R.id.btnSubmit).performClick();
        Dialog first = waitForDialogWith(R.id.benOTP);
        first.findViewById(R.id.bottomDialog_cancel).performClick();
        // Cancel dismisses the dialog at once, with no wait.
        assertFalse(first.isShowing());

        add.findViewById(R.id.btnSubmit).performClick();
        Dialog second = waitForDialogWith(R.id.benOTP);
        // A second submit builds a new OTP dialog rather than reshowing the first one.
        assertNotSame(first, second);
        ((EditText) second.findViewById(R.id.benOTP)).setText("12345");
        second.findViewById(R.id.bottomDialog_submit).performClick();
        TestSession.waitFor(() -> "Invalid OTP".equals(latestMessage()));
        // A refused OTP leaves the dialog open, so the user can retry without submitting the form
        // again.
        assertTrue(second.isShowing());
    }

    @Test
    public void verifiedAccountTakesTheBankNameAndIsAddedWithoutOtp() {
        RPAAddRecipient add = openAddScreen(senderIntent());
        fillForm(add, "HDFC Bank", ACNO, "ravi", "9876543210");
        add.findViewById(R.id.btnVerify).performClick();
        Dialog verify = waitForDialogWith(R.id.et_otp);
        EditText otp = verify.findViewById(R.id.et_otp);
        verify.findViewById(R.id.tv_kyc_submit).performClick();
        // An empty OTP is reported as an error on the field itself, not in a dialog.
        assertEquals("Please Enter OTP", String.valueOf(otp.getError()));
        otp.setText(server.state.otp("NGO" + SENDER));
        verify.findViewById(R.id.tv_kyc_submit).performClick();
        TestSession.waitFor(() -> !verify.isShowing());
        // After verification the name field holds the server's name, upper-cased here, in place of
        // the typed "ravi".
        assertEquals("RAVI", ((EditText) add.findViewById(R.id.rec_name)).getText().toString());

        add.findViewById(R.id.btnSubmit).performClick();
        // Once verified, submit goes straight to the success dialog with no OTP dialog.
        clickSuccessOk(add);
        ArrayList<?> list = (ArrayList<?>) shadowOf(add).getResultIntent().getSerializableExtra("Beneficiary");
        // The result carries the list under "Beneficiary"; the verified recipient is expected with
        // API status 1.
        assertEquals(1, ((com.solritra.rpamoneytransfer.Beans.RPARecepientDetailGeSe) list.get(0)).getAPIStatus());
    }

    @Test
    public void reportListsTheRpaTransactionsOfTheRange() {
        record(1, SENDER, "9876543210");
        record(2, SENDER, "9876543211");
        // The DMR transaction shares the date range but must not appear, so the count of two
        // proves the report filters by service.
        server.state.record("DMR", new BigDecimal("300"), 1);
        RPAMTReport report = Robolectric.buildActivity(RPAMTReport.class).setup().get();
        report.findViewById(R.id.btn_submit).performClick();
        RecyclerView rows = report.findViewById(R.id.rv_reports);
        TestSession.waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates no child views until measured and laid out, so getChildAt would
        // return null without these two calls.
        rows.layout(0, 0, 1080, 4000);
        assertEquals("Success", ((TextView) rows.getChildAt(0).findViewById(R.id.mt_status)).getText().toString());
        assertEquals("Failed", ((TextView) rows.getChildAt(1).findViewById(R.id.mt_status)).getText().toString());
    }

    @Test
    public void reportFiltersByStatusSenderAndRecipient() {
        record(1, SENDER, "9876543210");
        record(2, SENDER, "9876543211");
        RPAMTReport report = Robolectric.buildActivity(RPAMTReport.class).setup().get();
        RecyclerView rows = report.findViewById(R.id.rv_reports);
        ((Spinner) report.findViewById(R.id.mtStatus)).setSelection(3);
        report.findViewById(R.id.btn_submit).performClick();
        TestSession.waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());

        EditText sender = report.findViewById(R.id.senderMob), recipient = report.findViewById(R.id.recepientMob);
        ((Spinner) report.findViewById(R.id.mtStatus)).setSelection(0);
        recipient.setText("9876543210");
        // Each search is expected to set a new adapter, so the old one is kept to tell when the
        // new result has arrived.
        RecyclerView.Adapter<?> failedRows = rows.getAdapter();
        report.findViewById(R.id.btn_submit).performClick();
        TestSession.waitFor(() -> rows.getAdapter() != failedRows);
        assertEquals(1, rows.getAdapter().getItemCount());
        recipient.setText("");
        sender.setText("9876543210");
        report.findViewById(R.id.btn_submit).performClick();
        // The number exists only as a recipient, so as a sender it matches nothing and the screen
        // reports no records.
        TestSession.waitFor(() -> "No Record Found".equals(latestMessage()));
        sender.setText("98765");
        report.findViewById(R.id.btn_submit).performClick();
        // A short sender number is rejected before any request, so the message is read without
        // waiting.
        assertEquals("Please Enter 10 Digit Sender Mobile No", latestMessage());
    }

    private void record(int status, String sender, String recipient) {
        // Recorded as RPA with amount 1000; sender and recipient are set on the returned entry so
        // the filters have something to match.
        ServerState.Transaction t = server.state.record("RPA", new BigDecimal("1000"), status);
        t.sender = sender;
        t.recipient = recipient;
    }

    private Intent senderIntent() {
        // The add screen is opened without the send screen, so the sender mobile it uses is placed
        // in the session preferences first.
        new RPASessionManager(org.robolectric.RuntimeEnvironment.getApplication())
                .setString(RPASessionManager.PREFS_Sender_Mob_No_KEY, SENDER);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RPAAddRecipient.class);
    }

    private RPAAddRecipient openAddScreen(Intent intent) {
        RPAAddRecipient add = Robolectric.buildActivity(RPAAddRecipient.class, intent).setup().get();
        KMPAutoComplTextView bank = add.findViewById(R.id.autoCompleteBank);
        // The bank list loads from the server after the screen opens; the three entries the server
        // offers must be present before any pick.
        TestSession.waitFor(() -> bank.getAdapter() != null && bank.getAdapter().getCount() == 3);
        return add;
    }

    /** Picks the bank from the popup list, as a tap on it does, and types the rest. */
    private void fillForm(RPAAddRecipient add, String bankName, String acno, String name, String mobile) {
        KMPAutoComplTextView bank = add.findViewById(R.id.autoCompleteBank);
        // The click listener expects the AdapterView it belongs to, so a throwaway ListView over
        // the same adapter stands in for the popup.
        ListView popup = new ListView(add);
        popup.setAdapter(bank.getAdapter());
        int position = 0;
        while (!bankName.equals(bank.getAdapter().getItem(position))) position++;
        // Passing false sets the text without filtering the adapter, so the list and the position
        // found stay aligned.
        bank.setText(bankName, false);
        bank.getOnItemClickListener().onItemClick(popup, null, position, position);
        ((EditText) add.findViewById(R.id.acno)).setText(acno);
        ((EditText) add.findViewById(R.id.rec_name)).setText(name);
        ((EditText) add.findViewById(R.id.rec_mobno)).setText(mobile);
    }

    private String submitMessage(RPAAddRecipient add) {
        add.findViewById(R.id.btnSubmit).performClick();
        return latestMessage();
    }

    private static String latestMessage() {
        // The latest AlertDialog is returned even after it was dismissed, so the message stays
        // readable once the dialog closes.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static Dialog waitForDialogWith(int id) {
        // The one-element array lets the lambda hand back the dialog it last inspected, since
        // captured locals must stay effectively final.
        Dialog[] found = {null};
        TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d;
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return found[0];
    }

    /** Waits for the "Beneficiary added" dialog and taps its OK. */
    private static void clickSuccessOk(Activity a) {
        String ok = a.getString(com.example.commonutils.R.string.dialog_ok_button);
        Button[] b = {null};
        TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Message dialogs are AlertDialogs and are skipped; the success dialog is a plain
            // Dialog whose OK button is found by its text.
            b[0] = d == null || d instanceof AlertDialog || !d.isShowing() ? null : findButton(d.getWindow().getDecorView(), ok);
            return b[0] != null;
        });
        b[0].performClick();
        // Running the main looper's queued work lets the OK click finish the activity and set its
        // result before the test checks them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Button findButton(View v, String text) {
        // The search is depth-first and returns the first Button whose text matches exactly; null
        // if none does.
        if (v instanceof Button && text.contentEquals(((TextView) v).getText())) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }
}
