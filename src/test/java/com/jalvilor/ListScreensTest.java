/*
 * Opens the app's ListScreen activities against a ReplacementServer and checks the rows they draw
 * from its data: member, account and topup lists, voucher cancelling, transaction and bill-payment
 * reports, and the utility category grid. open builds a screen and waits until its list has an
 * adapter or its message line has text; row and text then reach into laid-out row views by child
 * index. record adds a transaction to the server state before a report is opened, so the report
 * fetches it.
 */
package com.jalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.TestSession;
import com.example.commonutils.SafeClickListener;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Map;

import server.ReplacementServer;
import server.ServerState;

/**
 * The 2000dp-tall screen lets more rows be laid out at once, which row relies on, since it only
 * reaches rows that are children of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ListScreensTest {
    ReplacementServer server;
    ListScreen screen;

    @Before
    public void setUp() throws Exception {
        server = TestSession.start();
        // Sets up Picasso's content provider, which Picasso uses to obtain its context, before any
        // screen loads row images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The static flag outlives a single test, so it is reset before each one to keep click
        // state from an earlier test out of this one.
        ReflectionHelpers.setStaticField(SafeClickListener.class, "clicked", false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    RecyclerView open(Class<? extends ListScreen> type) {
        screen = Robolectric.buildActivity(type).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_rows);
        // Either an adapter or a message means the fetch has finished; an empty result sets only
        // the message, as OfflineReport does when there are no records.
        TestSession.waitFor(() -> list.getAdapter() != null || screen.txtMessage.getText().length() > 0);
        // An always-true condition returns at its first check, so only what waitFor does before
        // checking runs here.
        TestSession.waitFor(() -> true);
        return list;
    }

    /**
     * position is a child index among laid-out rows, which equals the adapter position only while
     * the list is unscrolled.
     */
    static View row(RecyclerView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /**
     * Every record has amount 200.00 and operator "12"; DISCP 2.5 gives a discount of 200.00 ×
     * 2.5% = 5.00 on the report, and operator 12 names the icon file pr12.jpg.
     */
    ServerState.Transaction record(String service, int status, String message) {
        ServerState.Transaction t = server.state.record(service, new BigDecimal("200.00"), status);
        t.recipient = "9811122233";
        t.operator = "12";
        t.extra.put("STYPE", "1");
        t.extra.put("SID", "77");
        t.extra.put("DISCP", "2.5");
        t.extra.put("MSG", message);
        return t;
    }

    @Test
    public void listsShowTheServersRows() {
        // With DMR set to 2 the member rows show a DMR balance; set to 0, the dmr_row is hidden.
        ResponseString.setDMR(2);
        RecyclerView members = open(MemberList.class);
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("Sharma Telecom", text(members, 0, R.id.firmname));
        assertEquals("300.00", text(members, 0, R.id.dmr_bal));
        ResponseString.setDMR(0);
        assertEquals(View.GONE, row(open(MemberList.class), 0, R.id.dmr_row).getVisibility());
        assertEquals("SBIN0000123", text(open(SettlementAccounts.class), 0, R.id.ifsc));
        assertEquals("Main Wallet", text(open(TopupReceiveList.class), 0, R.id.twallet));
        // No transactions are recorded in this test, so the offline report shows its empty
        // message.
        open(OfflineReport.class);
        assertEquals("No records found", screen.txtMessage.getText().toString());
    }

    @Test
    public void cancellingAVoucherRemovesItOnTheServerAndFromTheList() throws Exception {
        RecyclerView vouchers = open(VoucherReport.class);
        row(vouchers, 0, R.id.cancel_voucher).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.waitFor(() -> vouchers.getAdapter().getItemCount() == 1);
        // The server is asked directly with a GVS request using the signed-in credentials; only
        // V5002 remaining shows the cancel reached the server and not just the list.
        JSONObject left = new JSONObject(server.answer(Map.of("REQTYPE", "GVS", "MOBILENO", ResponseString.getMobno(),
                "SMSPWD", ResponseString.getSmspwd()))).getJSONObject("MRRESP");
        assertEquals(1, left.getJSONArray("STMSG").length());
        assertEquals("V5002", left.getJSONArray("STMSG").getJSONObject(0).getString("VNO"));
    }

    @Test
    public void twoVouchersCancelledInQuickSuccessionAreBothRemoved() {
        RecyclerView vouchers = open(VoucherReport.class);
        // The second cancel and confirmation follow the first without waiting, and the list must
        // still end empty.
        for (int i = 0; i < 2; i++) {
            row(vouchers, i, R.id.cancel_voucher).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        TestSession.waitFor(() -> vouchers.getAdapter().getItemCount() == 0);
    }

    @Test
    public void transactionRowsColourTheirStatusAndMaskTheDiscount() {
        // The status 2 record lands at row 0 as Failed on red, while the status 1 record is green
        // with its empty message hidden.
        record("Prepaid", 1, "");
        record("Prepaid", 2, "Operator down");
        RecyclerView report = open(TrnReport.class);
        assertEquals("Failed", text(report, 0, com.norvalia.R.id.trnstatus));
        assertEquals(screen.getColor(com.example.commonutils.R.color.google_red),
                ((ColorDrawable) row(report, 0, com.norvalia.R.id.trnstatus).getBackground()).getColor());
        assertEquals(screen.getColor(com.example.commonutils.R.color.google_green),
                ((ColorDrawable) row(report, 1, com.norvalia.R.id.trnstatus).getBackground()).getColor());
        assertEquals("Operator down", text(report, 0, com.norvalia.R.id.statusmsg));
        assertEquals(View.GONE, row(report, 1, com.norvalia.R.id.statusmsg).getVisibility());
        // The discount is masked as **** until tv_show is clicked, then shows 2.5% and 5.00; a
        // second click masks it again.
        assertEquals("****", text(report, 0, com.norvalia.R.id.disc_P));
        row(report, 0, com.norvalia.R.id.tv_show).performClick();
        assertEquals("2.5%", text(report, 0, com.norvalia.R.id.disc_P));
        assertEquals("5.00", text(report, 0, com.norvalia.R.id.disc_R));
        row(report, 0, com.norvalia.R.id.tv_show).performClick();
        assertEquals("****", text(report, 0, com.norvalia.R.id.disc_P));
    }

    @Test
    public void aTransactionPrintsItsReceiptTakesAComplaintAndGetsItsOperatorIcon() {
        ServerState.Transaction t = record("Prepaid", 1, "");
        RecyclerView report = open(TrnReport.class);
        row(report, 0, com.norvalia.R.id.downloadrecip).performClick();
        // The receipt is rendered into BasePage's static printView WebView, whose last loaded HTML
        // must contain the transaction id.
        WebView receipt = ReflectionHelpers.getStaticField(BasePage.class, "printView");
        assertTrue(shadowOf(receipt).getLastLoadDataWithBaseURL().data.contains(t.tid));

        row(report, 0, com.norvalia.R.id.cmplnt_image).performClick();
        TestSession.waitFor(() -> screen.getFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) dialog.findViewById(R.id.cmp_remarks)).setText("Refund < 399 & still pending");
        dialog.findViewById(R.id.cmp_submit).performClick();
        TestSession.waitFor(() -> t.extra.containsKey("COMPLAINT"));
        assertEquals("Refund < 399 & still pending", t.extra.get("COMPLAINT"));

        // pr12 follows from the operator "12" set by record; the file appears under external
        // storage once the icon has been fetched and saved.
        java.io.File icon = new java.io.File(new BasePage().getExternalstorage(), "Agent Services/pr12.jpg");
        TestSession.waitFor(icon::exists);
    }

    @Test
    public void billPaymentsOfferTheirReceiptOnlyOnSuccess() {
        // Of the two bill payments, the row showing its receipt button is coloured dark green, and
        // the other is blue with the button hidden.
        record("Electricity Bill", 0, "");
        record("Electricity Bill", 1, "");
        RecyclerView report = open(OfflineReport.class);
        assertEquals(View.VISIBLE, row(report, 0, R.id.download_receipt).getVisibility());
        assertEquals(Color.rgb(0, 100, 0), ((TextView) row(report, 0, R.id.status)).getCurrentTextColor());
        assertEquals(View.GONE, row(report, 1, R.id.download_receipt).getVisibility());
        assertEquals(Color.BLUE, ((TextView) row(report, 1, R.id.status)).getCurrentTextColor());
        row(report, 0, R.id.download_receipt).performClick();
        WebView receipt = ReflectionHelpers.getStaticField(BasePage.class, "printView");
        assertTrue(shadowOf(receipt).getLastLoadDataWithBaseURL().data.contains("BBPS Receipt"));
    }

    @Test
    public void aUtilityCategoryOpensItsOperators() {
        RecyclerView categories = open(UtilityMenu.class);
        // There are 8 categories; the one at index 5 opens OperatorGrid with TAG "Water".
        assertEquals(8, categories.getAdapter().getItemCount());
        row(categories, 5, R.id.rootLayout).performClick();
        android.content.Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OperatorGrid.class.getName(), next.getComponent().getClassName());
        assertEquals("Water", next.getStringExtra("TAG"));
    }
}
