/*
 * Robolectric tests of the money-transfer home screen against the replacement server. Opening
 * waits for two gateways and partner code PP1. A sender is looked up by mobile and confirmed with
 * the OTP the server recorded, and then beneficiaries are listed, deleted, added or paid. Each
 * step clicks a view and then uses waitFor, which runs the main looper until the server's reply
 * shows in the views. OTPs are read back from server.state under keys such as "sender:", "delete:"
 * and "txn:". The tests check the screen and SessionPrefs as well as the server's balance and
 * transaction list.
 */
package com.solritra.dmrcmnmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvalia.Constants;
import com.norvalia.TestSession;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.Map;

import server.ServerState;

@RunWith(RobolectricTestRunner.class)
public class DMRCMNBMTSendTest extends DmrTestBase {

    private DMRCMNBMTSend open() {
        DMRCMNBMTSend s = Robolectric.buildActivity(DMRCMNBMTSend.class).setup().get();
        // bankPartnerCode is static and becomes PP1 when the first gateway is selected, so later
        // requests carry a known partner.
        TestSession.waitFor(() -> s.bankGatewayList.size() == 2 && "PP1".equals(DMRCMNBMTSend.bankPartnerCode));
        return s;
    }

    /** Sender mobile, then the sender OTP the server sent. */
    private void signIn(DMRCMNBMTSend s, String mobile) {
        s.senderMobField.setText(mobile);
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> s.otpLayout.getVisibility() == View.VISIBLE);
        s.otpField.setText(server.state.otp("sender:" + mobile));
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> message() != null);
    }

    private DMRCMNBMTSend lookedUp(String mobile) {
        DMRCMNBMTSend s = open();
        signIn(s, mobile);
        // contentView becomes visible only once a registered sender has been found.
        TestSession.waitFor(() -> s.contentView.getVisibility() == View.VISIBLE);
        return s;
    }

    private static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void senderLookupShowsTheSenderAndKeepsMobileAndServices() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        assertEquals("Ravi Kumar", s.nameView.getText().toString());
        assertEquals("25000.00", s.limitView.getText().toString());
        assertEquals(1, DMRCMNBMTSend.recipientList.size());
        // Each row shows the beneficiary's name and mobile joined by " - ".
        assertEquals("Asha Verma - 9000000001", ((TextView) row(s.listView, 0).findViewById(R.id.recepient_name)).getText());
        SessionPrefs prefs = new SessionPrefs(s);
        // The lookup saves the sender mobile and the IMPS status in SessionPrefs. The status is 1
        // for this sender; 0 is the default read when the key is missing.
        assertEquals("9111111111", prefs.preferences.getString(SessionPrefs.KEY_CUSTOMER_MOBILE, ""));
        assertEquals(1, prefs.preferences.getInt(SessionPrefs.IMPS_STATUS_KEY, 0));
    }

    @Test
    public void wrongSenderOtpIsRefused() {
        DMRCMNBMTSend s = open();
        s.senderMobField.setText("9111111111");
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> s.otpLayout.getVisibility() == View.VISIBLE);
        // A wrong OTP must bring "Invalid OTP" and leave the sender content hidden.
        s.otpField.setText("x");
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> "Invalid OTP".equals(message()));
        assertEquals(View.GONE, s.contentView.getVisibility());
    }

    @Test
    public void unregisteredSenderEnrolsThroughTheFormAndItsMessages() {
        DMRCMNBMTSend s = open();
        s.senderMobField.setText("9555555555");
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> s.senderDialog != null && s.senderDialog.isShowing());
        Dialog d = s.senderDialog;
        assertEquals("9555555555", s.senderMobileField.getText().toString());
        // Each step fills one more field with "A1" (the first fills none), clicks Enrol and
        // expects the message for the next missing item. The first name alone still gets "Kindly
        // Provide Sender Name" because the last name is also needed. The address message stays
        // until all three address lines are filled.
        String[][] steps = {{"", "Kindly Provide Sender Name"}, {"" + R.id.enrollFirstName, "Kindly Provide Sender Name"},
                {"" + R.id.enrollLastName, "Kindly Provide Sender Address"}, {"" + R.id.enrollAddress1, "Kindly Provide Sender Address"},
                {"" + R.id.enrollAddress2, "Kindly Provide Sender Address"}, {"" + R.id.enrollAddress3, "Kindly Provide Sender Pincode"},
                {"" + R.id.enrollPincode, "Kindly Provide Sender City"}};
        for (String[] step : steps) {
            // step[0] holds the view id as text, which is parsed back into an int.
            if (!step[0].isEmpty()) fill(d, Integer.parseInt(step[0]), "A1");
            click(d, R.id.btnEnroll);
            assertEquals(step[1], message());
        }
        // The loop has left "A1" in the other fields, so real names and a city complete the form.
        fill(d, R.id.enrollFirstName, "Anil");
        fill(d, R.id.enrollLastName, "Joshi");
        fill(d, R.id.enrollCity, "Pune");
        click(d, R.id.btnEnroll);
        TestSession.waitFor(() -> s.otpLayout.getVisibility() == View.VISIBLE);
        // After a good enrolment the dialog closes and the OTP row opens, and the sender is
        // confirmed the same way as in a lookup.
        assertFalse(d.isShowing());
        s.otpField.setText(server.state.otp("sender:9555555555"));
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> "Anil Joshi".equals(s.nameView.getText().toString()));
        // A newly enrolled sender has no beneficiaries, so the empty view shows.
        assertEquals(View.VISIBLE, s.emptyView.getVisibility());
    }

    @Test
    public void enrolmentOfACorrectedNumberVerifiesThatNumberAndAnEmptyReplyShowsTheError() {
        DMRCMNBMTSend s = open();
        s.senderMobField.setText("9555555555");
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> s.senderDialog != null && s.senderDialog.isShowing());
        // The number is changed in the form, so the OTP must go to the corrected number; the key
        // read below is "sender:9666666666".
        fill(s.senderDialog, R.id.enrollMobile, "9666666666");
        for (int id : new int[]{R.id.enrollFirstName, R.id.enrollLastName, R.id.enrollAddress1, R.id.enrollAddress2,
                R.id.enrollAddress3, R.id.enrollPincode, R.id.enrollCity}) fill(s.senderDialog, id, "A1");
        // The first Enrol click gets an empty reply. Resetting brokenReply to null brings normal
        // replies back, and the second click from the same dialog must succeed.
        server.brokenReply = "";
        click(s.senderDialog, R.id.btnEnroll);
        TestSession.waitFor(() -> s.getString(com.example.commonutils.R.string.common_error).equals(message()));
        assertFalse(spinning());
        server.brokenReply = null;
        click(s.senderDialog, R.id.btnEnroll);
        TestSession.waitFor(() -> s.otpLayout.getVisibility() == View.VISIBLE);
        s.otpField.setText(server.state.otp("sender:9666666666"));
        s.findViewById(R.id.btnSenderSubmit).performClick();
        TestSession.waitFor(() -> "9666666666".equals(s.mobileView.getText().toString()));
    }

    @Test
    public void aadhaarThenPanStepsLeadToTheSender() {
        DMRCMNBMTSend s = open();
        // Sender 9222222222 must pass an Aadhaar OTP and then a PAN before the sender details
        // show.
        signIn(s, "9222222222");
        TestSession.waitFor(() -> s.dialog != null && s.dialog.isShowing());
        s.cotpField.setText(server.state.otp("aadhaar:9222222222"));
        click(s.dialog, R.id.bottomDialog_submit);
        // The PAN dialog has no field of its own on the activity, so it is found by its panNo
        // view.
        TestSession.waitFor(() -> dialogWith(R.id.panNo) != null);
        Dialog pan = dialogWith(R.id.panNo);
        fill(pan, R.id.panNo, "ABCDE1234F");
        click(pan, R.id.btnPanSubmit);
        TestSession.waitFor(() -> "Meena Shah".equals(s.nameView.getText().toString()));
        assertFalse(pan.isShowing());
    }

    @Test
    public void ekycWithAFaceCaptureRaisesTheLimit() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        s.findViewById(R.id.btnEkyc).performClick();
        s.kycSpinner.setSelection(3);
        // The listener is called directly with position 3, the choice after which the device row
        // must appear.
        s.kycSpinner.getOnItemSelectedListener().onItemSelected(s.kycSpinner, null, 3, 3);
        TestSession.waitFor(() -> s.deviceRow.getVisibility() == View.VISIBLE);
        s.aadhaarField.setText("123412341234");
        click(s.ekycDialog, R.id.btnEkycSubmit);
        // Submitting before any capture is refused at once with this message.
        assertEquals("Invalid Captured Data, Please Try Again", message());
        click(s.ekycDialog, R.id.btnFace);
        ShadowActivity.IntentForResult capture = shadowOf(s).getNextStartedActivityForResult();
        // The started intent wraps the real capture request in EXTRA_INTENT, and that inner intent
        // must carry the face-capture action.
        Intent target = capture.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("in.gov.uidai.rdservice.face.CAPTURE", target.getAction());
        // The capture result is delivered as PidData XML under "response". With errCode 0 it
        // counts as a good capture and shows faceInfoView.
        shadowOf(s).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("response", "<PidData><Resp errCode=\"0\"/></PidData>"));
        assertEquals(View.VISIBLE, s.faceInfoView.getVisibility());
        click(s.ekycDialog, R.id.btnEkycSubmit);
        // A successful eKYC must raise the shown limit from 25000.00 to 100000.00 and close the
        // dialog.
        TestSession.waitFor(() -> "100000.00".equals(s.limitView.getText().toString()));
        assertFalse(s.ekycDialog.isShowing());
    }

    @Test
    public void pickedGatewayIsThePartnerCodeRequestsSend() {
        DMRCMNBMTSend s = open();
        ((Spinner) s.findViewById(R.id.spinnerGateway)).setSelection(1);
        // Selecting the second gateway sets the static partner code to PP2 and selectedGatewayId
        // to 2.
        TestSession.waitFor(() -> "PP2".equals(DMRCMNBMTSend.bankPartnerCode));
        assertEquals(2, DMRCMNBMTSend.selectedGatewayId);
    }

    @Test
    public void deletingABeneficiaryTakesItsOtp() throws Exception {
        DMRCMNBMTSend s = lookedUp("9111111111");
        row(s.listView, 0).findViewById(R.id.deleteButton).performClick();
        TestSession.waitFor(() -> "Are you sure you want to delete Asha Verma?".equals(message()));
        // The confirmation is a message dialog, so it is found by its dialogMessage view and its
        // OK button is clicked.
        click(dialogWith(R.id.dialogMessage), R.id.dialogOkButton);
        TestSession.waitFor(() -> s.otpDialog != null && s.otpDialog.isShowing());
        s.otpInput.setText("x");
        click(s.otpDialog, R.id.bottomDialog_submit);
        TestSession.waitFor(() -> "Invalid OTP".equals(message()));
        // The server stored the delete OTP under a key made of the sender mobile and 101.
        s.otpInput.setText(server.state.otp("delete:9111111111:101"));
        click(s.otpDialog, R.id.bottomDialog_submit);
        TestSession.waitFor(() -> "Beneficiary Deleted Successfully".equals(message()));
        // The only beneficiary is gone, so the empty view shows and the server's DMRCD listing no
        // longer names her.
        assertEquals(View.VISIBLE, s.emptyView.getVisibility());
        assertFalse(server.answer(Map.of("REQTYPE", "DMRCD", "CM", "9111111111")).contains("Asha"));
    }

    @Test
    public void anEmptyReplyToADeleteClosesTheProgressAndShowsTheCommonError() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        row(s.listView, 0).findViewById(R.id.deleteButton).performClick();
        TestSession.waitFor(() -> "Are you sure you want to delete Asha Verma?".equals(message()));
        // The empty reply hits the delete request that OK sends, before any OTP dialog opens.
        server.brokenReply = "";
        click(dialogWith(R.id.dialogMessage), R.id.dialogOkButton);
        TestSession.waitFor(() -> "Something went wrong. Please try again.".equals(message()));
    }

    @Test
    public void anEmptyReplyToTheDeleteOtpShowsTheCommonError() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        row(s.listView, 0).findViewById(R.id.deleteButton).performClick();
        // okOn answers the same confirmation that the previous test clicked by hand.
        okOn("Are you sure you want to delete Asha Verma?");
        TestSession.waitFor(() -> s.otpDialog != null && s.otpDialog.isShowing());
        s.otpInput.setText("123456");
        server.brokenReply = "";
        click(s.otpDialog, R.id.bottomDialog_submit);
        TestSession.waitFor(() -> s.getString(com.example.commonutils.R.string.common_error).equals(message()));
        assertFalse(spinning());
    }

    @Test
    public void addBeneficiaryOpensTheAddScreenAndTheListReloads() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        s.findViewById(R.id.btnAddRecipient).performClick();
        ShadowActivity.IntentForResult add = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(DMRCMNAddRecipient.class.getName(), add.intent.getComponent().getClassName());
        // The add screen is never run. A copy is put into the static recipientList and RESULT_OK
        // is delivered, so a count of 2 shows the adapter reread the list.
        DMRCMNBMTSend.recipientList.add(DMRCMNBMTSend.recipientList.get(0));
        shadowOf(s).receiveResult(add.intent, Activity.RESULT_OK, null);
        assertEquals(2, s.beneficiaryAdapter.getItemCount());
    }

    /**
     * Opens the transfer dialog from row 0's send button, fills the amount and SMS PIN, and clicks
     * Send. Callers do their own waits, since some refusals happen without a server call.
     */
    private void transferForm(DMRCMNBMTSend s, String amount, String pin) {
        row(s.listView, 0).findViewById(R.id.sendButton).performClick();
        TestSession.waitFor(() -> s.transferDialog != null && s.transferDialog.isShowing());
        s.amountInput.setText(amount);
        s.smsPinInput.setText(pin);
        click(s.transferDialog, R.id.btnSend);
    }

    @Test
    public void sendingMoneyDebitsAmountAndChargeAndRecordsTheTransfer() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        transferForm(s, "2000", "1234");
        TestSession.waitFor(() -> dialogWith(R.id.confCharge) != null);
        Dialog sheet = dialogWith(R.id.confCharge);
        // The server quotes a charge of 20.00 for 2000.
        assertEquals("Charge : 20.00", ((TextView) sheet.findViewById(R.id.confCharge)).getText().toString());
        click(sheet, R.id.btnConfirm);
        // Confirm asks the server to send the transfer OTP. The wait ends once the confirm dialog
        // exists and a message starting "OTP sent" is shown.
        TestSession.waitFor(() -> s.confirmDialog != null && message() != null && message().startsWith("OTP sent"));
        EditText otp = s.confirmDialog.findViewById(R.id.benOTP);
        otp.setText("x");
        click(s.confirmDialog, R.id.bottomDialog_submit);
        TestSession.waitFor(() -> "Invalid OTP".equals(message()));
        otp.setText(server.state.otp("txn:9111111111"));
        s.confirmDialog.show();
        click(s.confirmDialog, R.id.bottomDialog_submit);
        // 2000 plus the 20.00 charge comes to 2020.00 taken from the balance, which leaves 2980.00
        // both on screen and on the server.
        TestSession.waitFor(() -> "2980.00".equals(s.balanceView.getText().toString()));
        assertEquals(new BigDecimal("2980.00"), server.state.balance);
        ServerState.Transaction t = server.state.transactions.get(0);
        assertEquals("DMR", t.service);
        assertEquals("9111111111", t.sender);
        assertEquals("123456789012", t.account);
        assertEquals(new BigDecimal("20.00"), t.charge);
        assertEquals(1, t.status);
    }

    @Test
    public void wrongSmsPinAndServicesOffStopTheSend() {
        DMRCMNBMTSend s = lookedUp("9111111111");
        transferForm(s, "100", "9999");
        // PIN 9999 does not match, and the send stops before any request.
        assertEquals("Kindly Check SMS Pin", message());
        s.prefs.preferences.edit().putInt(SessionPrefs.IMPS_STATUS_KEY, 0).putInt(SessionPrefs.NEFT_STATUS_KEY, 0).commit();
        click(s.transferDialog, R.id.btnSend);
        // The PIN is still wrong, yet the services message wins. With IMPS and NEFT both 0, the
        // services check runs before the PIN check.
        assertEquals("Temporary Services Not Available", message());
    }

    @Test
    public void amountOverTheLimitIsSentInParts() {
        // SPTP is static and must be set before the screen opens; "2" turns on split sending.
        Constants.SPTP = "2";
        server.state.balance = new BigDecimal("20000.00");
        DMRCMNBMTSend s = lookedUp("9111111111");
        s.successCount = 2; // left by an earlier two-part split
        transferForm(s, "12000", "1234");
        // 12000 becomes three parts, the last 2000; the balance below shows the first is 5000, so
        // the parts are 5000, 5000 and 2000.
        assertEquals(3, s.splitList.size());
        assertEquals(2000.0, ((DMRCMNSplitGeSe) s.splitList.get(2)).getAmount(), 0);
        View first = row(s.splitDialog.findViewById(R.id.rvlist_sendotp), 0);
        first.findViewById(R.id.split_sendotp).performClick();
        // Sending an OTP for a part marks that row as sent and stores the OTP on the server under
        // "txn:" plus the sender mobile.
        TestSession.waitFor(() -> ((DMRCMNSplitGeSe) s.splitList.get(0)).isIsotpsend() && server.state.otp("txn:9111111111") != null);
        first = row(s.splitDialog.findViewById(R.id.rvlist_sendotp), 0);
        ((EditText) first.findViewById(R.id.split_otp)).setText(server.state.otp("txn:9111111111"));
        first.findViewById(R.id.split_transfer).performClick();
        TestSession.waitFor(() -> ((DMRCMNSplitGeSe) s.splitList.get(0)).isIstransfer());
        // 20000.00 minus 14950.00 is 5050.00: the first 5000 part plus a 50.00 charge.
        assertEquals(new BigDecimal("14950.00"), server.state.balance);
        // batchNo takes the transaction id the server gave the first part.
        assertEquals(server.state.transactions.get(0).tid, s.batchNo);
        assertEquals("Cancel", ((TextView) s.splitDialog.findViewById(R.id.btn_cancel)).getText().toString());
        click(s.splitDialog, R.id.btnSubmit);
        assertFalse(s.splitDialog.isShowing());
    }

    @Test
    public void aLoneDecimalPointInSplitModeShowsAnError() {
        Constants.SPTP = "2";
        DMRCMNBMTSend s = lookedUp("9111111111");
        // A lone "." is not a number, and in split mode it must bring error_occured, not a server
        // call.
        transferForm(s, ".", "1234");
        assertEquals(s.getString(com.example.commonutils.R.string.error_occured), message());
    }
}
