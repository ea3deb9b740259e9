package com.solritra.rpamoneytransfer;

import android.app.AlertDialog;
import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.location.LocationPermissionActivity;

/**
 * Base activity of the RPA screens. Its dialogs close the shared progress dialog first and use only
 * the Context given, so they also work from an instance that is not a running activity.
 */
public class RPABasePage extends LocationPermissionActivity {

    public static void showErrorDialog(Context context, String message) {
        showMessageDialog(context, "Error", message);
    }

    public static void showSuccessDialog(Context context, String message) {
        showMessageDialog(context, "Success", message);
    }

    private static void showMessageDialog(Context context, String title, String message) {
        try {
            BasePage.closeProgressDialog();
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(com.example.commonutils.R.string.dialog_ok_button, null)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
