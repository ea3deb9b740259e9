/*
 * Robolectric tests that drive the DiscountMatrix activity against a ReplacementServer started
 * fresh for each test. They cover its two list modes and the slab dialog opened by tapping a row,
 * and check that a reply with no JSON and a failed load show messages. Each test calls open to
 * build the activity once its first load has arrived, lays the list out through matrix or rows,
 * and then compares the rows as text. A reload counts as done when the list's adapter object
 * changes.
 */
package com.jalvilor;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.Constants;
import com.norvalia.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DiscountMatrixTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSession.start();
        Constants.rtlevel = 5;
    }

    @After
    public void tearDown() {
        // Stopping the server after each test keeps one test's server state out of the next test.
        server.stop();
    }

    /**
     * Constants.membertype is set before buildActivity because setup() runs the activity's
     * lifecycle at once. The method then runs the main looper until an adapter is set, which means
     * the first load's reply has been handled.
     */
    private static DiscountMatrix open(int membertype) {
        Constants.membertype = membertype;
        DiscountMatrix a = Robolectric.buildActivity(DiscountMatrix.class).setup().get();
        TestSession.waitFor(() -> a.lv_discount.getAdapter() != null);
        return a;
    }

    /** Lays the list out and reads each row as "name | charge | commission". */
    private static List<String> rows(RecyclerView rv, int... ids) {
        // Children exist only after measure and layout, so the list is measured at exactly 1080 by
        // 4000 and then laid out. Only rows that fit in 4000 pixels are read, which is enough for
        // the five rows expected here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            // Each cell is cast to TextView. An id that a row lacks gives null from findViewById
            // and fails with a NullPointerException.
            for (int id : ids) cells.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
            out.add(String.join(" | ", cells));
        }
        return out;
    }

    private static List<String> matrix(DiscountMatrix a) {
        return rows(a.lv_discount, R.id.service_name, R.id.charge, R.id.commision);
    }

    @Test
    public void patternModeListsTheFirstPatternsRows() {
        DiscountMatrix a = open(1);
        assertEquals(3, a.spinnerPattern.getCount());
        assertEquals(Arrays.asList(
                "Airtel Prepaid | Charge :- -- | Commission :- 2.50 %",
                "Jio Prepaid | Charge :- -- | Commission :- 3.00 %",
                "Tata Play | Charge :- -- | Commission :- 3.20 %",
                "DMT | Charge :- 10 | Commission :- 0.40 %",
                "Payout IMPS | Charge :- 5 Rs | Commission :- 0.20 %"), matrix(a));
    }

    @Test
    public void serviceModeListsTheChosenServicesRows() {
        DiscountMatrix a = open(5);
        assertEquals(Arrays.asList("Airtel Prepaid | Charge :- -- | Commission :- 2.50 %",
                "Jio Prepaid | Charge :- -- | Commission :- 3.00 %"), matrix(a));
        // The current adapter is kept because the activity sets a new adapter instance when it
        // reloads, and the wait below compares against this one.
        RecyclerView.Adapter<?> first = a.lv_discount.getAdapter();
        // Position 2 of the service spinner is the service whose rows are DMT and Payout IMPS.
        a.spServiceName.setSelection(2);
        TestSession.waitFor(() -> a.lv_discount.getAdapter() != first);
        assertEquals(Arrays.asList("DMT | Charge :- 10 | Commission :- 0.40 %",
                "Payout IMPS | Charge :- 5 Rs | Commission :- 0.20 %"), matrix(a));
    }

    @Test
    public void tappingARowShowsItsDiscountSlabs() {
        DiscountMatrix a = open(1);
        // This call lays the list out. Without it the RecyclerView has no children and
        // getChildAt(3) returns null. Child 3 is the DMT row.
        matrix(a);
        a.lv_discount.getChildAt(3).performClick();
        // The wait checks that the dialog exists and also that its layout is visible, so the slab
        // list is read only after its contents have arrived.
        TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.relatvielayout).getVisibility() == View.VISIBLE;
        });
        RecyclerView slabs = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("100 - 1000 | 0.40 | 0", "1001 - 5000 | 0.30 | 2"),
                rows(slabs, R.id.slab_amount, R.id.slab_discper, R.id.slab_discrs));
    }

    @Test
    public void slabReplyWithoutJsonShowsAParsingError() {
        DiscountMatrix a = open(1);
        matrix(a);
        // The broken reply is set only after the list has loaded, so the initial load is not
        // affected.
        server.brokenReply = "Server error";
        a.lv_discount.getChildAt(3).performClick();
        TestSession.waitFor(() -> "Data Parsing Error".equals(TestSession.latestDialogText()));
    }

    @Test
    public void failedLoadShowsTheServersMessageAndAnEmptyList() {
        DiscountMatrix a = open(1);
        RecyclerView.Adapter<?> first = a.lv_discount.getAdapter();
        // Position 2 is the third pattern, for which the server has no discount.
        a.spinnerPattern.setSelection(2);
        TestSession.waitFor(() -> a.lv_discount.getAdapter() != first);
        assertEquals("No discount found for Distributor Basic", TestSession.latestDialogText());
        // A failed load leaves an empty adapter in place rather than the previous rows.
        assertEquals(0, a.lv_discount.getAdapter().getItemCount());
    }
}
