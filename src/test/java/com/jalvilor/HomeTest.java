/*
 * Drives the home screen end to end under Robolectric against a ReplacementServer started before
 * each test and stopped after it. Most tests call start, which edits the server's member record,
 * stores that member's mobile number and password in SessionManage, builds HomeActivity and waits
 * for the home layout. The wrong-password test instead builds the activity with nothing stored, so
 * the login form shows. The texts, tiles and tap helpers then read and click tiles by their
 * visible labels, and each test checks the resulting views, dialogs, started intents or stored
 * values.
 */
package com.jalvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.TestSession;
import com.norvalia.customView.SmartInputField;
import com.norvalia.draggableItems.DragSaveListener;
import com.jalvilor.Fragment.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    ReplacementServer server;
    /**
     * Set by start and by tests that build the activity themselves; tiles and tap read from it, so
     * it must be set before either is called.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = TestSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app with the stored credentials (the stub member, with its properties changed as given). */
    HomeActivity start(String... properties) {
        // Properties come as name/value pairs, so start("RIGHTS", "421") sets the member's RIGHTS
        // to "421"; an odd count fails on the missing value at properties[i + 1].
        for (int i = 0; i < properties.length; i += 2) server.state.member.setProperty(properties[i], properties[i + 1]);
        // The credentials are read from the server's own member record, so the stored login
        // matches what that server accepts, including any properties just changed.
        SessionManage session = new SessionManage(RuntimeEnvironment.getApplication());
        session.setUserName(server.state.member.getProperty("MOBILENO"));
        session.setPassword(server.state.member.getProperty("SMSPWD"));
        // setup() takes the activity through create, start and resume, so it begins signing in
        // with the stored credentials straight away.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns only once the signed-in home layout is visible, so callers can read balances and
        // tiles at once.
        TestSession.waitFor(() -> home.findViewById(R.id.ll_home).getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * Collects texts depth-first, a parent before its children; a view that is not shown, whether
     * it or an ancestor is hidden, adds nothing and neither does anything under it, so GONE cards
     * drop out of tile lists. Buttons and edit fields are TextViews too and are included.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /**
     * Only rows the RecyclerView has laid out as children are read, not every item in its adapter.
     */
    List<String> tiles(int recyclerView) {
        return texts(home.findViewById(recyclerView));
    }

    /**
     * Clicks every laid-out row whose texts include the name, so a repeated label clicks more than
     * one row and a row that is not laid out is never found.
     */
    void tap(int recyclerView, String name) {
        RecyclerView rv = home.findViewById(recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(name)) rv.getChildAt(i).performClick();
        // The condition is already true, so this returns at its first check; only whatever waitFor
        // does before checking runs here.
        TestSession.waitFor(() -> true);
    }

    @Test
    public void appStartsAndSignsInWithStoredCredentials() {
        start();
        // The balance has a tab between the rupee sign and the amount, while the commission,
        // ₹120.50, is shown with none.
        assertEquals("₹\t5000.00", ((TextView) home.findViewById(R.id.tv_balance)).getText().toString());
        assertTrue(texts(home.findViewById(R.id.home_container)).contains("₹120.50"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysOnTheForm() {
        // No credentials are stored in this test, so the activity shows its login form instead of
        // signing in.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_login).getVisibility());
        ((EditText) home.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) home.findViewById(R.id.et_password)).setText("9999");
        home.findViewById(R.id.btn_login).performClick();
        int id = com.example.commonutils.R.id.dialogMessage;
        // The reply is handled asynchronously, so this waits until an alert dialog exists and
        // holds the common message view.
        TestSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
        assertEquals("Invalid mobile number or password", message.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_home).getVisibility());

        ((EditText) home.findViewById(R.id.et_mobile)).setText("9876543210 ");
        ((EditText) home.findViewById(R.id.et_password)).setText("1234");
        home.findViewById(R.id.btn_login).performClick();
        TestSession.waitFor(() -> home.findViewById(R.id.ll_home).getVisibility() == View.VISIBLE);
        assertEquals("9876543210", ResponseString.getMobno());
        // SessionManage reads back the plain password while the raw preference value differs from
        // it, so the password is stored in a transformed form.
        assertEquals("1234", new SessionManage(home).getPassword());
        assertNotEquals("1234", home.getSharedPreferences(SessionManage.PREFS_NAME, 0).getString(SessionManage.PREFS_Password, ""));
    }

    @Test
    public void retailerTilesFollowTheRights() {
        start();
        // The default member has one top tile, these banking tiles among others and AEPS
        // Settlement in the fund list, with the fund details card hidden.
        assertEquals(List.of("Transaction Report"), tiles(R.id.home_recycler_view_top));
        assertTrue(tiles(R.id.home_recycler_view).containsAll(List.of("Money Transfer", "Transfer Report", "LIC")));
        assertTrue(tiles(R.id.rv_fund_req).contains("AEPS Settlement"));
        assertEquals(View.GONE, home.findViewById(R.id.cv_fund_dt).getVisibility());
        // The first activity is finished before start builds a new one for the same server with
        // the member's rights changed.
        home.finish();

        // With RIGHTS set to "421" the banking list shrinks to Money Transfer, AEPS Settlement
        // disappears and the utility card is hidden.
        start("RIGHTS", "421");
        assertEquals(List.of("Money Transfer"), tiles(R.id.home_recycler_view));
        assertFalse(tiles(R.id.rv_fund_req).contains("AEPS Settlement"));
        assertEquals(View.GONE, home.findViewById(R.id.cv_utility).getVisibility());
    }

    @Test
    public void distributorGetsTheMemberTilesAndOnlineTopupChooser() {
        // Member type "3" replaces the top row with the member tiles and hides the travel and fund
        // cards; topups are then reached through rv_fund_req_dt.
        start("MEMBERTYPE", "3");
        assertEquals(List.of("Registration", "Member List", "Outstanding"), tiles(R.id.home_recycler_view_top));
        assertEquals(View.GONE, home.findViewById(R.id.cv_travels).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cv_fund).getVisibility());
        tap(R.id.rv_fund_req_dt, "Online Topup");
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        // Robolectric's ListView has no child rows until populateItems builds them, and
        // performItemClick needs those rows.
        shadowOf(options).populateItems();
        assertEquals(2, options.getCount());
        // The chooser offers two entries, and the second, at index 1, opens PayUPGActivity.
        shadowOf(options).performItemClick(1);
        assertEquals(PayUPGActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggedOrderIsKeptWhenTheHomeIsMadeAgain() {
        start();
        RecyclerView banking = home.findViewById(R.id.home_recycler_view);
        // Both labels are read before the move so the order can be compared afterwards;
        // notifyMoved(0, 1) swaps the first two tiles and onDragSave persists the new order.
        String first = tiles(R.id.home_recycler_view).get(0), second = tiles(R.id.home_recycler_view).get(1);
        ((DragSaveListener) banking.getAdapter()).notifyMoved(0, 1);
        ((DragSaveListener) banking.getAdapter()).onDragSave();
        home.finish();
        start();
        // The rebuilt activity must show the two tiles as second then first.
        assertEquals(List.of(second, first), tiles(R.id.home_recycler_view).subList(0, 2));
    }

    @Test
    public void homeViewMadeAgainShowsEachFundTileOnce() {
        start();
        // The count is taken before the view is rebuilt; detaching and attaching the fragment
        // destroys and recreates its view, and an equal count afterwards shows the fund tiles were
        // not added a second time.
        int tiles = ((RecyclerView) home.findViewById(R.id.rv_fund_req)).getAdapter().getItemCount();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(tiles, ((RecyclerView) home.findViewById(R.id.rv_fund_req)).getAdapter().getItemCount());
    }

    @Test
    public void aHomeLeftForTheProfileNoLongerFollowsTheBalance() {
        start();
        // Taken from the home fragment before leaving it, so after the switch it is a view of a
        // fragment no longer on screen.
        TextView left = home.findViewById(R.id.tv_commission);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        // Child 1 of the bottom navigation is the profile tab; this waits until ProfileFragment
        // occupies the container.
        TestSession.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ProfileFragment);
        left.setText("");
        AppController.newBalanceObv.setValue("5000.00");
        // Clearing the text and then posting a balance leaves it empty, showing the left fragment
        // no longer writes into its old views.
        assertEquals("", left.getText().toString());
    }

    @Test
    public void tilesOpenTheirScreens() {
        start();
        tap(R.id.home_recycler_view, "Money Transfer");
        // getNextStartedActivity removes the intent it returns, so each tap is checked against the
        // activity it alone started.
        assertEquals("com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.home_recycler_view, "Transfer Report");
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals("com.solritra.dmrcmnmoneytransfer.DMRCMNMTReport", report.getComponent().getClassName());
        // The report screen receives its title and the SPTP value "13" as string extras.
        assertEquals("Transfer Report", report.getStringExtra("TITLE"));
        assertEquals("13", report.getStringExtra("SPTP"));
        tap(R.id.rv_fund_req, "Voucher Summary");
        assertEquals(VoucherReport.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheMemberAndOpensItsLinks() {
        start();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        TestSession.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ProfileFragment);
        List<String> shown = texts(home.findViewById(R.id.home_container));
        // The member's name, firm and PAN appear alongside the version label.
        assertTrue(shown.containsAll(List.of("Asha Verma", "Verma Mobile Point", "ABCPV1234K", "Version: 2.4.1")));
        home.findViewById(R.id.ll_self_bank).performClick();
        Intent bank = shadowOf(home).getNextStartedActivity();
        assertEquals(SelfBankMaster.class.getName(), bank.getComponent().getClassName());
        // The self bank entry opens SelfBankMaster with pagetype "support".
        assertEquals("support", bank.getStringExtra("pagetype"));
        home.findViewById(R.id.ll_kyc).performClick();
        assertEquals(New_KYCUpload.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redeemChecksTheAmountThenMovesTheCommissionToTheBalance() {
        start();
        tap(R.id.home_recycler_view, "Redeem Commission");
        CustomRedeemDialog dialog = (CustomRedeemDialog) ShadowDialog.getLatestDialog();
        SmartInputField amount = dialog.findViewById(R.id.remarks);
        // Each pair is an input and its expected error: empty, a lone dot, zero, and 500, which
        // exceeds the ₹120.50 commission.
        for (String[] c : new String[][]{{"", "Please Enter Amount"}, {".", "Please Enter Valid Amount"}, {"0", "Amount must be greater than 0"},
                {"500", "Insufficient discount balance"}}) {
            amount.setText(c[0]);
            dialog.findViewById(R.id.btnReject).performClick();
            assertEquals(c[1], amount.getError().toString());
        }
        // 100.50 passes: balance 5000.00 + 100.50 = 5100.50, commission 120.50 − 100.50 = 20.00,
        // and the dialog closes.
        amount.setText("100.50");
        dialog.findViewById(R.id.btnReject).performClick();
        TextView balance = home.findViewById(R.id.tv_balance), commission = home.findViewById(R.id.tv_commission);
        TestSession.waitFor(() -> balance.getText().toString().equals("₹\t5100.50"));
        assertFalse(dialog.isShowing());
        assertEquals("₹20.00", commission.getText().toString());
    }
}
