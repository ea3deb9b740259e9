package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.Constants;
import com.norvalia.TestSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ReplacementServer;

/** The server for the money-transfer tests and helpers to read their dialogs. */
abstract class DmrTestBase {
    ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSession.start();
        Constants.SPTP = "1";
        DMRCMNBMTSend.bankPartnerCode = "";
        DMRCMNBMTSend.recipientList.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void setSender(String mobile) {
        new SessionPrefs(RuntimeEnvironment.getApplication()).preferences.edit()
                .putString(SessionPrefs.KEY_CUSTOMER_MOBILE, mobile).commit();
    }

    /** The newest showing dialog that has the view, or null. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** The text of the newest message dialog (success, error or confirm). */
    static String message() {
        Dialog d = dialogWith(R.id.dialogMessage);
        return d == null ? null : ((TextView) d.findViewById(R.id.dialogMessage)).getText().toString();
    }

    /** Whether a progress dialog still shows. */
    static boolean spinning() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Waits for a message dialog with the text and closes it with its OK button. */
    static void okOn(String text) {
        TestSession.waitFor(() -> text.equals(message()));
        dialogWith(R.id.dialogMessage).findViewById(R.id.dialogOkButton).performClick();
        TestSession.waitFor(() -> true);
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        TestSession.waitFor(() -> true);
    }

    /** The row view at the position, laid out first (a RecyclerView in a dialog is not laid out by itself). */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }
}
