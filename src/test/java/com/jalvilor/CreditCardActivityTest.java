package com.jalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CreditCardActivityTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CreditCardActivity open() {
        CreditCardActivity a = Robolectric.buildActivity(CreditCardActivity.class).setup().get();
        TestSession.waitFor(() -> a.bankAdapter != null);
        return a;
    }

    /** Types part of a bank's name and picks the one bank the dropdown then offers. */
    private static void pickBank(CreditCardActivity a, String typed) {
        a.spbankoption.setText(typed);
        TestSession.waitFor(() -> a.bankAdapter.getCount() == 1);
        a.spbankoption.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /** Acknowledges BasePage's message dialog, expecting the given message. */
    private static void acknowledge(String message) {
        assertEquals(message, TestSession.latestDialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.example.commonutils.R.id.dialogOkButton).performClick();
    }

    private static void waitForMessage(String start) {
        TestSession.waitFor(() -> TestSession.latestDialogText() != null && TestSession.latestDialogText().startsWith(start));
    }

    private static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.example.commonutils.R.id.btnConfirm).performClick();
    }

    @Test
    public void verifiedCardBillIsPaidFromTheBalance() {
        CreditCardActivity a = open();
        pickBank(a, "ranit");
        assertEquals("Granite Bank", a.spbankoption.getText().toString());
        a.edcardno.setText("5500000000000004");
        a.edtmobno.setText("9123456780");
        a.btnVerify.performClick();
        waitForMessage("Card verified");
        assertEquals("", a.etcholdername.getText().toString());
        acknowledge("Card verified: Anita Sharma");
        assertEquals("Anita Sharma", a.etcholdername.getText().toString());

        a.etamout.setText("750");
        a.btnsubmit.performClick();
        confirm();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("750") && message.contains("Granite Bank"));
        assertEquals(new BigDecimal("4250.00"), server.state.balance);
        assertEquals("5500000000000004", server.state.transactions.get(0).account);
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> a.edcardno.getText().toString().isEmpty());
        assertEquals(0, a.bankID);
    }

    @Test
    public void paymentReplyWithoutItsJsonClosesTheProgressAndShowsTheError() {
        CreditCardActivity a = open();
        for (String reply : new String[]{"Server error", "<Result>{MRRESP}</Result>", "{\"MRRESP\":{\"STMSG\":\"Paid\"}}"}) {
            pickBank(a, "harbour");
            a.edcardno.setText("4111111111111111");
            a.etcholdername.setText("Ravi Kumar");
            a.edtmobno.setText("9123456780");
            a.etamout.setText("300");
            a.btnsubmit.performClick();
            server.brokenReply = reply;
            confirm();
            waitForMessage("Something went wrong");
            assertFalse(progressShown());
            acknowledge("Something went wrong. Please try again.");
            server.brokenReply = null;
        }
    }

    @Test
    public void eachEmptyFieldIsNamedInTurn() {
        CreditCardActivity a = open();
        a.btnsubmit.performClick();
        acknowledge("Please Select Bank");
        a.spbankoption.setText("Typed, not picked");
        a.btnsubmit.performClick();
        acknowledge("Please Select Bank");
        pickBank(a, "harbour");
        a.btnsubmit.performClick();
        acknowledge("Please Enter Card Number");
        a.edcardno.setText("4111111111111111");
        a.btnsubmit.performClick();
        acknowledge("Please Enter Card Holder Name");
        a.etcholdername.setText("Ravi Kumar");
        a.btnsubmit.performClick();
        acknowledge("Please Enter Customer Mobile No.");
        a.edtmobno.setText("9123456780");
        a.btnsubmit.performClick();
        acknowledge("Please Enter Amount");
    }

    @Test
    public void unknownCardIsNotVerifiedAndRefusedPaymentClearsTheForm() {
        CreditCardActivity a = open();
        pickBank(a, "harbour");
        a.edcardno.setText("4000000000000002");
        a.edtmobno.setText("9123456780");
        a.btnVerify.performClick();
        waitForMessage("Card not found");
        acknowledge("Card not found for this bank");
        assertEquals("", a.etcholdername.getText().toString());

        a.etcholdername.setText("Someone");
        a.etamout.setText("999999");
        a.btnsubmit.performClick();
        confirm();
        waitForMessage("Insufficient");
        assertEquals("", a.spbankoption.getText().toString());
        assertEquals("", a.edcardno.getText().toString());
        assertEquals("", a.etcholdername.getText().toString());
        assertEquals("", a.etamout.getText().toString());
        assertEquals(new BigDecimal("5000.00"), server.state.balance);
        assertTrue(server.state.transactions.isEmpty());
    }

    @Test
    public void verifyReplyWithoutJsonClosesTheProgressAndLeavesTheName() {
        CreditCardActivity a = open();
        pickBank(a, "ranit");
        a.edcardno.setText("5500000000000004");
        a.edtmobno.setText("9123456780");
        server.brokenReply = "Server error";
        a.btnVerify.performClick();
        TestSession.waitFor(() -> !progressShown());
        assertEquals("", a.etcholdername.getText().toString());
    }

    private static void pay(CreditCardActivity a, String bank, String card, String amount) {
        pickBank(a, bank);
        a.edcardno.setText(card);
        a.etcholdername.setText("Ravi Kumar");
        a.edtmobno.setText("9123456780");
        a.etamout.setText(amount);
        a.btnsubmit.performClick();
        confirm();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> a.edcardno.getText().toString().isEmpty());
    }

    @Test
    public void reportListsThePaymentsOfTheCardAsked() {
        CreditCardActivity a = open();
        pay(a, "ranit", "5500000000000004", "750");
        pay(a, "harbour", "4111111111111111", "300");
        a.btnReport.performClick();
        CreditCardReort report = Robolectric.buildActivity(CreditCardReort.class, shadowOf(a).getNextStartedActivity()).setup().get();
        report.binding.edtCcno.setText("4111111111111111");
        report.binding.btnCcreport.performClick();
        TestSession.waitFor(() -> report.binding.rvReport.getChildCount() == 1);
        View row = report.binding.rvReport.getChildAt(0);
        assertEquals("4111111111111111", ((TextView) row.findViewById(R.id.card_no)).getText().toString());
        assertEquals("300", ((TextView) row.findViewById(R.id.amount)).getText().toString());

        report.binding.edtCcno.setText("4000000000000002");
        report.binding.btnCcreport.performClick();
        waitForMessage("No Record");
        assertTrue(report.reportRows.isEmpty());
    }

    @Test
    public void unreachableServerShowsTheCommonError() {
        CommonSettingGeSe.setURL("http://127.0.0.1:1/");
        Robolectric.buildActivity(CreditCardActivity.class).setup();
        waitForMessage("Something went wrong");
    }

    @Test
    public void bankListReplyWithoutItsJsonClosesTheProgressAndShowsTheError() {
        for (String reply : new String[]{"Server error", "<Result>{MRRESP}</Result>", "{\"MRRESP\":{\"STMSG\":[]}}"}) {
            server.brokenReply = reply;
            Robolectric.buildActivity(CreditCardActivity.class).setup();
            waitForMessage("Something went wrong");
            assertFalse(progressShown());
            acknowledge("Something went wrong. Please try again.");
        }
    }
}
