/*
 * Robolectric tests of the add-recipient screen against the replacement server held in the
 * inherited server field. Each test opens the screen for a sender, waits for the four-bank list,
 * then fills fields and clicks buttons the way a user would. The tests cover name verification,
 * adding with and without an OTP, the old-beneficiary search, an empty server reply and the order
 * of validation messages. Results are checked on the screen, in the static
 * DMRCMNBMTSend.recipientList and on the server through a DMRCD request. brokenReply and handlers
 * set with server.on change the server's replies, so a test sets them just before the click they
 * should affect.
 */
package com.solritra.dmrcmnmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.TestSession;
import com.solritra.dmrcmnmoneytransfer.DBHelper.DMRCMNDatabaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DMRCMNAddRecipientTest extends DmrTestBase {

    /**
     * setSender runs before the activity is built, so the screen is created for that sender. The
     * wait for all four banks makes bankList ready before any pickBank call.
     */
    private DMRCMNAddRecipient open(String sender) {
        setSender(sender);
        DMRCMNAddRecipient a = Robolectric.buildActivity(DMRCMNAddRecipient.class).setup().get();
        TestSession.waitFor(() -> a.bankList.size() == 4);
        return a;
    }

    /**
     * The text is set and the popup listener is called directly with the bank name and position 0,
     * as a tap on a suggestion would do.
     */
    private static void pickBank(DMRCMNAddRecipient a, String name) {
        a.bankAutoComplete.setText(name);
        new BankPopupItemClickListener(a).onPopupItemClick(name, 0);
    }

    @Test
    public void verifyFillsTheNameAndAddedBeneficiaryIsOnTheServerAndBanksAreCached() throws Exception {
        DMRCMNAddRecipient a = open("9111111111");
        pickBank(a, "HDFC Bank");
        // Picking a bank fills the IFSC field from that bank's entry.
        assertEquals("HDFC0000001", a.ifsc.getText().toString());
        a.acno.setText("987654321098");
        a.btnVerify.performClick();
        // Verify asks the server for the account holder. The wait ends once the name field shows
        // the name the server returned.
        TestSession.waitFor(() -> "RAJ MEHTA".equals(a.rec_name.getText().toString()));
        a.rec_mobno.setText("9000000002");
        a.btnAddRecipient.performClick();
        okOn("Beneficiary added successfully");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // recipientList is static on DMRCMNBMTSend. This sender already has one beneficiary at
        // index 0, so the new one is expected at index 1.
        assertEquals("RAJ MEHTA", DMRCMNBMTSend.recipientList.get(1).getRecepientName());
        // A DMRCD request for the sender lists its beneficiaries, so the new account number must
        // appear in the reply.
        assertTrue(server.answer(Map.of("REQTYPE", "DMRCD", "CM", "9111111111")).contains("987654321098"));
        try (DMRCMNDatabaseHelper db = new DMRCMNDatabaseHelper(a);
             Cursor c = db.GetDetail(DatabaseHelper.sqtable_DMRCMNBank, null, null, null, null)) {
            // The four banks fetched when the screen opened must also be stored in the local bank
            // table.
            assertEquals(4, c.getCount());
        }
    }

    @Test
    public void addAsksForTheOtpTheServerSentWhenTheSenderNeedsIt() throws Exception {
        // For sender 9444444444 the server asks for an OTP on add.
        DMRCMNAddRecipient a = open("9444444444");
        pickBank(a, "ICICI Bank");
        a.acno.setText("555566667777");
        a.rec_name.setText("Neha Gupta");
        a.btnAddRecipient.performClick();
        // recipientNo stays "0" until the add reply gives the new recipient's number. The server's
        // OTP is stored under "add:" plus that number.
        TestSession.waitFor(() -> !"0".equals(a.recipientNo));
        // Whatever the real OTP is, this picks the other of two six-digit values, so the first
        // submit is wrong.
        a.benOTP.setText("000000".equals(server.state.otp("add:" + a.recipientNo)) ? "111111" : "000000");
        a.view.findViewById(R.id.bottomDialog_submit).performClick();
        TestSession.waitFor(() -> "Invalid OTP".equals(message()));
        a.benOTP.setText(server.state.otp("add:" + a.recipientNo));
        a.view.findViewById(R.id.bottomDialog_submit).performClick();
        okOn("Beneficiary added successfully");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(server.answer(Map.of("REQTYPE", "DMRCD", "CM", "9444444444")).contains("555566667777"));
    }

    @Test
    public void anEmptyReplyToTheOtpResendShowsTheCommonError() {
        DMRCMNAddRecipient a = open("9444444444");
        pickBank(a, "ICICI Bank");
        a.acno.setText("555566667777");
        a.rec_name.setText("Neha Gupta");
        a.btnAddRecipient.performClick();
        TestSession.waitFor(() -> !"0".equals(a.recipientNo));
        // An empty brokenReply makes the server answer the next request with an empty body. The
        // resend must then show the common error and stop the progress indicator.
        server.brokenReply = "";
        a.resendOTP.performClick();
        TestSession.waitFor(() -> a.getString(com.example.commonutils.R.string.common_error).equals(message()));
        assertFalse(spinning());
    }

    @Test
    public void addWithOtpNotRequiredListsTheBeneficiariesTheServerReturns() {
        DMRCMNAddRecipient a = open("9111111111");
        // The DMRAB handler is replaced with a reply that carries one beneficiary and OTPREQ 0, so
        // the screen takes the path where no OTP is asked for.
        server.on("DMRAB", r -> ReplacementServer.reply(0, new JSONObject(Map.of("RNO", "102", "RID", "2", "RNM", "Neha Gupta",
                "RMNO", "9000000002", "RBNM", "ICICI Bank", "RIFSC", "ICIC0000001", "RACNO", "555566667777", "ASTATUS", 0))).put("OTPREQ", 0));
        pickBank(a, "ICICI Bank");
        a.acno.setText("555566667777");
        a.rec_name.setText("Neha Gupta");
        a.btnAddRecipient.performClick();
        okOn("Beneficiary added successfully");
        // The beneficiary from the replaced reply must be first in the shared list.
        assertEquals("Neha Gupta", DMRCMNBMTSend.recipientList.get(0).getRecepientName());
    }

    @Test
    public void pickedOldBeneficiaryFillsTheForm() {
        DMRCMNAddRecipient a = open("9444444444");
        a.btnoldBeneficiary.performClick();
        // The search dialog has no field of its own on the activity, so it is found by the list
        // view it contains.
        TestSession.waitFor(() -> dialogWith(R.id.benlist_lv) != null);
        Dialog search = dialogWith(R.id.benlist_lv);
        ((EditText) search.findViewById(R.id.acno)).setText("123456789012");
        search.findViewById(R.id.btnSubmit).performClick();
        // Submitting an account number in the search makes the server reply fill dialog_benlist,
        // which must then be showing.
        TestSession.waitFor(() -> a.dialog_benlist != null && a.dialog_benlist.isShowing());
        row(a.dialog_benlist.findViewById(R.id.benlist_lv), 0).performClick();
        // The condition is already true, but waitFor still idles the looper once, so work queued
        // by the row click finishes before the checks.
        TestSession.waitFor(() -> true);
        assertFalse(a.dialog_benlist.isShowing());
        assertEquals("123456789012", a.acno.getText().toString());
        assertEquals("Asha Verma", a.rec_name.getText().toString());
        assertEquals("SBIN0000001", a.ifsc.getText().toString());
        // bankId comes from the picked beneficiary's bank, not from the bank field.
        assertEquals(1, a.bankId);
    }

    @Test
    public void addShowsTheValidationMessagesInOrder() {
        // Expected order of checks: bank, account number, name, mobile, IFSC. Each click checks
        // synchronously, so message() is read right after it without waiting.
        DMRCMNAddRecipient a = open("9111111111");
        a.rec_mobno.setText("");
        a.btnAddRecipient.performClick();
        assertEquals(a.getString(com.example.commonutils.R.string.plsselectbank), message());
        pickBank(a, "State Bank of India");
        // pickBank fills the IFSC field, so it is cleared here; otherwise the last check would
        // have nothing to refuse.
        a.ifsc.setText("");
        a.btnAddRecipient.performClick();
        assertEquals("Please Enter Account No", message());
        a.acno.setText("123");
        a.btnAddRecipient.performClick();
        assertEquals("Please Enter Recepient Name", message());
        a.rec_name.setText("X");
        a.btnAddRecipient.performClick();
        assertEquals("Please Enter Recepient Mobile No", message());
        a.rec_mobno.setText("9000000009");
        a.btnAddRecipient.performClick();
        assertEquals("Please Enter IFSC Code", message());
    }
}
