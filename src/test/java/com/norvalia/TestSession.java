package com.norvalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Test helper: a replacement server for the app to talk to, and a bounded wait for its replies. */
public final class TestSession {

    /**
     * Starts a server, points CommonSettingGeSe's URL at it and puts the member's credentials in ResponseString;
     * installs the test Android Keystore that SessionManage keeps the password under.
     */
    public static ReplacementServer start() throws IOException {
        TestKeyStore.install();
        ReplacementServer server = ReplacementServer.start();
        CommonSettingGeSe.setURL(server.url());
        ResponseString.setMobno(server.state.member.getProperty("MOBILENO"));
        ResponseString.setSmspwd(server.state.member.getProperty("SMSPWD"));
        return server;
    }

    /** The message of the dialog shown last (BasePage's message dialogs, or a plain AlertDialog's); null when none. */
    public static String latestDialogText() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) return null;
        TextView message = dialog.findViewById(com.example.commonutils.R.id.dialogMessage);
        return message != null ? message.getText().toString() : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Runs the main looper until the condition holds; fails after about 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }
}
