/*
 * Robolectric tests of the money-transfer report, its printed receipt and refunds, each against a
 * new replacement server from TestSession.start. seed writes DMR transactions straight into
 * server.state. The tests then drive the report or refund screen and check the views as well as
 * the server's status and balance. Two shadows replace WebView and PrintManager, so receipt pages
 * report that they finished loading and a print call is recorded without opening a print job. The
 * shadows keep their last values in static fields, which setUp clears so nothing carries over from
 * one test to the next.
 */
package com.solritra.dmrcmnmoneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import server.ReplacementServer;
import server.ServerState;

/** The money-transfer report, its receipt, and refunds, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DmrReportTest.LoadingWebView.class, DmrReportTest.RecordingPrintManager.class})
public class DmrReportTest {
    // The mobile that matching transactions are seeded with and searched by; other numbers seed
    // rows that must not match.
    private static final String SENDER = "9000000001";
    private ReplacementServer server;

    /** A WebView whose pages finish loading, as on a device; keeps the last HTML it was given. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Static so the test can read it without the WebView instance. setUp clears it.
         */
        static String html;

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            html = data;
            // Firing the page-loaded callbacks before the shadow's own load lets code waiting for
            // the page to finish go on to print.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /** Keeps the print manager last asked to print, and the job's name. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        static PrintManager printedBy;
        static String jobName;
        /**
         * The PrintManager instance this shadow belongs to, kept so the test can compare it with
         * the list screen's own service.
         */
        @RealObject PrintManager real;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            printedBy = real;
            jobName = name;
            // No print job exists in the test, so null is returned.
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSession.start();
        // Location permissions are granted up front, so any location check the screens make passes
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoadingWebView.html = null;
        RecordingPrintManager.printedBy = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Seeds one DMR transaction with the fields the searches and cards show. Status values used
    // here: 1 shows as "Success", 2 is open for refund, and 3 is set once refunded.
    private ServerState.Transaction seed(int status, String sender, String amount) {
        ServerState.Transaction t = server.state.record("DMR", new BigDecimal(amount), status);
        t.sender = sender;
        t.recipient = "9100000001";
        t.name = "Ravi Kumar";
        t.bank = "Test Bank";
        t.account = "123456789012";
        t.mode = "IMPS";
        t.extra.put("senderName", "Asha");
        return t;
    }

    // Reads the dialogMessage view of a custom message dialog, or the AlertDialog's own message
    // when that view is absent.
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = dialog.findViewById(R.id.dialogMessage);
        return text != null ? text.getText().toString() : shadowOf(dialog).getMessage().toString();
    }

    // Idles the main looper after the click, so work the click posted finishes before the caller
    // asserts.
    private static View click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return view;
    }

    /** The refund card showing the transaction, once the pager has built it. */
    private static View card(DMRCMNBMTRefund refund, String tid) {
        ViewPager pager = refund.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (tid.equals(((TextView) page.findViewById(R.id.mt_trnid)).getText().toString())) return page;
        }
        return null;
    }

    // Depth-first search for the first Button under root, or null.
    private static Button button(View root) {
        if (root instanceof Button) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    // Opens the refund screen, searches by SENDER and waits until the card for the expected
    // transaction is built.
    private DMRCMNBMTRefund searchRefunds(ServerState.Transaction expected) {
        DMRCMNBMTRefund refund = Robolectric.buildActivity(DMRCMNBMTRefund.class).setup().get();
        refund.senderMob.setText(SENDER);
        click(refund.findViewById(R.id.btn_trnreport));
        TestSession.waitFor(() -> card(refund, expected.tid) != null);
        return refund;
    }

    @Test
    public void reportListsTheMatchingTransactionsOnly() throws Exception {
        // Only this row may appear. The others have status 2, another sender, a date 40 days back,
        // or the RECHARGE service.
        ServerState.Transaction match = seed(1, SENDER, "500");
        seed(2, SENDER, "700");
        seed(1, "9000000002", "800");
        seed(1, SENDER, "900").date = LocalDateTime.now().minusDays(40);
        server.state.record("RECHARGE", new BigDecimal("100"), 1).sender = SENDER;

        DMRCMNMTReport report = Robolectric.buildActivity(DMRCMNMTReport.class,
                new Intent().putExtra("TITLE", "Money Transfer Report").putExtra("SPTP", "1")).setup().get();
        // Position 2 of the status filter, together with the sender, must leave out the status-2
        // row.
        report.mtStatus.setSelection(2);
        report.senderMob.setText(SENDER);
        click(report.findViewById(R.id.btn_trnreport));
        // A one-element array lets the lambda store the intent it reads, since a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        TestSession.waitFor(() -> (started[0] = shadowOf(report).getNextStartedActivity()) != null
                && DMRCMNReportList.class.getName().equals(started[0].getComponent().getClassName()));

        // The list screen is built from the intent the report started, and that intent carries the
        // search result.
        DMRCMNReportList list = Robolectric.buildActivity(DMRCMNReportList.class, started[0]).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_reports);
        // Idling lets the RecyclerView lay out and bind row 0 before it is looked up by position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(match.tid, ((TextView) row.findViewById(R.id.mt_trnid)).getText().toString());
        // 500 is shown with the rupee sign and no decimals.
        assertEquals("₹500", ((TextView) row.findViewById(R.id.mt_amount)).getText().toString());
        assertEquals("Success", ((TextView) row.findViewById(R.id.mt_status)).getText().toString());

        // The row's download button builds the receipt and prints it from the list screen.
        click(row.findViewById(R.id.downloadbtn));
        TestSession.waitFor(() -> RecordingPrintManager.printedBy != null);
        assertTrue(LoadingWebView.html.contains("Money Transfer Receipt"));
        assertTrue(LoadingWebView.html.contains("<td>" + match.tid + "</td>"));
        // assertSame shows the print went through the list screen's own PrintManager, not another
        // context's.
        assertSame(list.getSystemService(PrintManager.class), RecordingPrintManager.printedBy);
        assertEquals("Document", RecordingPrintManager.jobName);
    }

    @Test
    public void refundWithTheRightOtpMarksItRefundedAndSearchesAgain() {
        ServerState.Transaction failed = seed(2, SENDER, "1000");
        ServerState.Transaction other = seed(2, SENDER, "300");
        seed(1, SENDER, "400");
        BigDecimal before = server.state.balance;
        DMRCMNBMTRefund refund = searchRefunds(failed);
        // Two status-2 rows for SENDER give two cards; the status-1 row is not offered for refund.
        assertEquals(2, refund.cardPagerAdapter.getCount());
        // The adapter from this search is kept so that a new search can be detected by the adapter
        // changing.
        Object firstSearch = refund.cardPagerAdapter;

        View card = card(refund, failed.tid);
        ((TextView) card.findViewById(R.id.edit_otp)).setText(server.state.otp("DMR refund " + failed.tid));
        Button refundButton = card.findViewById(R.id.loading_btn);
        click(refundButton);
        // The refund button becomes disabled once the refund succeeds.
        TestSession.waitFor(() -> !refundButton.isEnabled());
        assertEquals(3, failed.status);
        // The refund marks the transaction 3 and credits its 1000 back to the balance.
        assertEquals(before.add(new BigDecimal("1000")), server.state.balance);

        Dialog done = ShadowDialog.getLatestDialog();
        // The button in the success dialog starts a new search.
        click(button(done.getWindow().getDecorView()));
        TestSession.waitFor(() -> refund.cardPagerAdapter != firstSearch);
        TestSession.waitFor(() -> card(refund, other.tid) != null);
        // After the new search only the other open transaction is left.
        assertEquals(1, refund.cardPagerAdapter.getCount());
    }

    @Test
    public void aWrongOtpLeavesTheTransactionOpenAndResendSendsANewOne() {
        ServerState.Transaction failed = seed(2, SENDER, "1000");
        BigDecimal before = server.state.balance;
        DMRCMNBMTRefund refund = searchRefunds(failed);
        View card = card(refund, failed.tid);
        String sent = server.state.otp("DMR refund " + failed.tid);

        ((TextView) card.findViewById(R.id.edit_otp)).setText(sent + "1");
        click(card.findViewById(R.id.loading_btn));
        // The progress dialog is itself an AlertDialog, so the wait goes past it to the result
        // dialog.
        TestSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("Invalid OTP", shownMessage());
        assertEquals(2, failed.status);
        assertEquals(before, server.state.balance);
        // A refused OTP leaves status 2, the balance unchanged and the button usable again.
        assertTrue(card.findViewById(R.id.loading_btn).isEnabled());

        click(card.findViewById(R.id.otp_resend));
        TestSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Refund OTP sent to the sender's mobile", ShadowToast.getTextOfLatestToast());
        // Resend stores a new OTP under the same key and confirms with a toast.
        assertNotNull(server.state.otp("DMR refund " + failed.tid));
    }

    @Test
    public void anEmptyReplyToARefundOrItsResendClosesTheProgressAndShowsTheCommonError() {
        ServerState.Transaction failed = seed(2, SENDER, "1000");
        View card = card(searchRefunds(failed), failed.tid);
        // brokenReply is set only after searchRefunds, so the search works. The refund and the
        // resend then both get empty replies.
        server.brokenReply = "";
        ((TextView) card.findViewById(R.id.edit_otp)).setText("123456");
        for (int id : new int[]{R.id.loading_btn, R.id.otp_resend}) {
            click(card.findViewById(id));
            TestSession.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
            assertEquals("Something went wrong. Please try again.", shownMessage());
            // Dismissed so the next pass reads only its own message.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
    }

    @Test
    public void mobileNumbersMustHaveTenDigits() {
        DMRCMNMTReport report = Robolectric.buildActivity(DMRCMNMTReport.class).setup().get();
        report.senderMob.setText("98765");
        click(report.findViewById(R.id.btn_trnreport));
        assertEquals("Please Enter 10 Digit Sender Mobile No", shownMessage());
        report.senderMob.setText("");
        // The sender field is cleared so the check moves on to the recipient mobile.
        report.recepientMob.setText("98765");
        click(report.findViewById(R.id.btn_trnreport));
        assertEquals("Please Enter 10 Digit Recepient Mobile No", shownMessage());

        DMRCMNBMTRefund refund = Robolectric.buildActivity(DMRCMNBMTRefund.class).setup().get();
        // An empty refund search asks for a sender mobile or a transaction id.
        click(refund.findViewById(R.id.btn_trnreport));
        assertEquals("Please Enter Sender Mobile No OR Trn ID", shownMessage());
        refund.senderMob.setText("98765");
        click(refund.findViewById(R.id.btn_trnreport));
        assertEquals("Please Enter 10 Digit Sender Mobile No", shownMessage());
    }

    @Test
    public void anEmptyReplyShowsTheCommonErrorAndClosesTheProgress() {
        server.brokenReply = "";
        DMRCMNMTReport report = Robolectric.buildActivity(DMRCMNMTReport.class).setup().get();
        report.senderMob.setText(SENDER);
        click(report.findViewById(R.id.btn_trnreport));
        TestSession.waitFor(() -> report.getString(com.example.commonutils.R.string.common_error).equals(shownMessage()));

        DMRCMNBMTRefund refund = Robolectric.buildActivity(DMRCMNBMTRefund.class).setup().get();
        refund.senderMob.setText(SENDER);
        click(refund.findViewById(R.id.btn_trnreport));
        TestSession.waitFor(() -> refund.getString(com.example.commonutils.R.string.common_error).equals(shownMessage()));
        // Every dialog shown in this test is checked, so no progress dialog may be left showing
        // after either error.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }

    @Test
    public void aToDateBeforeTheFromDateIsRefused() {
        DMRCMNMTReport report = Robolectric.buildActivity(DMRCMNMTReport.class).setup().get();
        click(report.findViewById(R.id.setTrnTodate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based here, so 0 is January. The field shows day/month/year, "5/1/2020",
        // and that date is before the screen's From date.
        picker.updateDate(2020, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("5/1/2020", ((TextView) report.findViewById(R.id.setTrnTodate)).getText().toString());
        click(report.findViewById(R.id.btn_trnreport));
        assertEquals("From Date should not be greater than To Date", shownMessage());

        DMRCMNBMTRefund refund = Robolectric.buildActivity(DMRCMNBMTRefund.class).setup().get();
        refund.senderMob.setText(SENDER);
        click(refund.findViewById(R.id.setTrnFromdate));
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 11 is December. The static day and month keep 31 and 12, a 1-based month, putting
        // the From date after the To date.
        picker.updateDate(2099, 11, 31);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(31, DMRCMNBMTRefund.day);
        assertEquals(12, DMRCMNBMTRefund.month);
        click(refund.findViewById(R.id.btn_trnreport));
        assertEquals("From Date should not be greater than To Date", shownMessage());
        // A refused search leaves the card pager hidden.
        assertFalse(refund.findViewById(R.id.viewPager).isShown());
    }
}
