/*
 * Exercises the norvalia library directly, without screens: the balance interceptor on OkHttp
 * replies, date-range validation, sign-in through LoginLib, commission redemption through
 * AsynctaskgetBalance, and storing fetched patterns in the local database. Each test talks to a
 * ReplacementServer started in setUp, waits for async results with TestSession.waitFor and reads
 * them back from the static ResponseString and Constants fields.
 */
package com.norvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.apiInterceptor.BalanceInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // homebal is static, so the TextView set by a test is cleared to keep it from outliving
        // that test.
        BasePage.homebal = null;
    }

    @Test
    public void anOkHttpReplyThroughBalanceInterceptorRefreshesTheBalance() throws Exception {
        List<String> posted = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every balance posted is recorded.
        AppController.newBalanceObv.observeForever(posted::add);
        BasePage.homebal = new TextView(ctx);
        // A starting balance of 5000.00 plus 250.00 gives 5250.00, which the reply must carry.
        server.state.credit(new BigDecimal("250.00"));

        // The call goes through a bare client with only the interceptor, so the refresh comes from
        // the interceptor reading the reply and from no other app call.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BalanceInterceptor(ctx)).build();
        String body = BasePage.soapRequestdata("<MRREQ><REQTYPE>GB</REQTYPE><MOBILENO>9876543210</MOBILENO><SMSPWD>1234</SMSPWD></MRREQ>", "GetBalance");
        client.newCall(new Request.Builder().url(server.url() + "AppService.asmx")
                .post(RequestBody.create(body, MediaType.get("application/soap+xml"))).build()).execute().close();

        TestSession.waitFor(() -> posted.contains("5250.00"));
        assertEquals("5250.00", ResponseString.getBal());
        assertEquals("120.50", ResponseString.getCommision());
        assertEquals("₹\t5250.00", BasePage.homebal.getText().toString());
    }

    @Test
    public void fromDateAfterToDateIsRefusedWithAMessage() {
        BasePage page = new BasePage();
        // Arguments read as month, year and day of the from date, then the same for the to date:
        // 31 Dec 2024 to 1 Jan 2025 passes, as do equal dates, and neither shows a dialog.
        assertTrue(page.validateDate(ctx, 12, 2024, 31, 1, 2025, 1, "validatebothFromToDate"));
        assertTrue(page.validateDate(ctx, 3, 2025, 5, 3, 2025, 5, "validatebothFromToDate"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1 Feb 2025 to 31 Jan 2025 is refused and shows the message.
        assertFalse(page.validateDate(ctx, 2, 2025, 1, 1, 2025, 31, "validatebothFromToDate"));
        assertEquals("From Date should not be greater than To Date", TestSession.latestDialogText());
    }

    @Test
    public void signInFillsTheSessionAndAWrongPasswordIsRefused() {
        // Firm is cleared first so the failed sign-in can be seen to leave it untouched.
        ResponseString.setFirm("");
        String[] reply = {null};
        LoginLib.doLogin(ctx, "9876543210", "9999", r -> reply[0] = r);
        TestSession.waitFor(() -> reply[0] != null);
        // Status code "1" marks the refusal and "0" a success.
        assertEquals("1", ResponseString.getStcode());
        assertEquals("Invalid mobile number or password", ResponseString.getStmsg());
        assertEquals("", ResponseString.getFirm());

        reply[0] = null;
        LoginLib.doLogin(ctx, "9876543210", "1234", r -> reply[0] = r);
        TestSession.waitFor(() -> reply[0] != null);
        assertEquals("0", ResponseString.getStcode());
        assertEquals("Verma Mobile Point", ResponseString.getFirm());
        assertTrue(java.util.Arrays.asList(ResponseString.getRights()).contains("443"));
        assertEquals(5, Constants.rtlevel);
        // bankingArray is still null after sign-in and is filled only by setFunctions.
        assertNull(Constants.bankingArray);

        LoginLib.setFunctions();
        assertEquals("Money Transfer", Constants.bankingArray.get(0).getName());
        assertTrue(Constants.travelArray.isEmpty());
    }

    @Test
    public void redeemMovesCommissionToTheBalanceAndRefusesMoreThanTheCommission() {
        boolean[] done = {false};
        // Redeeming 200 exceeds the 120.50 commission and is refused.
        new AsynctaskgetBalance(ctx, r -> done[0] = true, "", 200, 0, "", "", "BALANCE", "DISCOUNT", "TRUE").execute("RedeemDiscount");
        TestSession.waitFor(() -> done[0]);
        assertEquals("1", ResponseString.getStcode());
        assertEquals("Insufficient discount balance", ResponseString.getStmsg());

        done[0] = false;
        // 100.5 passes: balance 5000.00 + 100.50 = 5100.50 and commission 120.50 − 100.50 = 20.00,
        // matching the server's own record.
        new AsynctaskgetBalance(ctx, r -> done[0] = true, "", 100.5, 0, "", "", "BALANCE", "DISCOUNT", "TRUE").execute("RedeemDiscount");
        TestSession.waitFor(() -> done[0]);
        assertEquals("0", ResponseString.getStcode());
        assertEquals("5100.50", ResponseString.getBal());
        assertEquals("20.00", ResponseString.getCommision());
        assertEquals(new BigDecimal("20.00"), server.state.commission);
    }

    @Test
    public void fetchedPatternsAreKeptInTheDatabaseEvenWhenAModuleHelperMadeTheFileFirst() {
        // A module helper opening the file first leaves it at the same version with no tables.
        new android.database.sqlite.SQLiteOpenHelper(ctx, DatabaseHelper.validateName(null), null, DatabaseHelper.DATABASE_VERSION) {
            // Both callbacks are empty, so getWritableDatabase creates the file at
            // DATABASE_VERSION without any tables.
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            }

            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int o, int n) {
            }
        }.getWritableDatabase().close();

        List<ArrayList<PatternGroupGeSe>> got = new ArrayList<>();
        // The fetch must still store its rows in that table-less file; reading them back gives 3
        // rows, with id "2" at index 1.
        new AsynctaskPatternList(ctx, got::add, "PATTERNID", "PATTERNNAME").execute("GetPatternList", 1);
        TestSession.waitFor(() -> !got.isEmpty());
        assertEquals("Retail Gold", got.get(0).get(1).getPatternName());

        ArrayList<PatternGroupGeSe> stored = new BasePage().GetPatternList(ctx, DatabaseHelper.sqtable_PatternListInfo, "PatternID", "PatternName");
        assertEquals(3, stored.size());
        assertEquals("2", stored.get(1).getPatternId());
    }
}
