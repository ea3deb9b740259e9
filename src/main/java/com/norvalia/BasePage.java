/*
 * Keeps static state shared across the app: one tracked progress dialog, the home balance view and
 * the WebView of a receipt being loaded for printing. Request helpers wrap each MRREQ request in a
 * SOAP envelope and refresh the balance through AsynctaskgetBalance, whose results land in
 * ResponseString, newBalanceObv and homebal. Messages and errors use one shared dialog layout.
 * Other helpers compare dates, download operator images with OkHttp, print receipts through the
 * print service and read stored patterns from the local database.
 */
package com.norvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.location.LocationPermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's base screen and its shared helpers. Screens and adapters also call the instance helpers on a plain
 * {@code new BasePage()}, so every helper works only with the Context it is given.
 */
public class BasePage extends LocationPermissionActivity {

    /** The home screen's balance view, when it is shown; fetchNewBalance keeps it current. */
    public static TextView homebal;
    /**
     * Only one progress dialog is tracked; showing another first closes the previous one.
     */
    private static ProgressDialog progressDialog;
    /**
     * Holds the receipt WebView while its page loads; onPageFinished clears it.
     */
    private static WebView printView;

    public static void showProgressDialog(Context context) {
        try {
            // Closing first keeps a second show from leaving an earlier dialog on screen with no
            // reference to it.
            closeProgressDialog();
            // Skipped for a finishing activity, because showing a dialog there fails; the field is
            // then left null.
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            // Not cancelable, so only closeProgressDialog removes it; every path after a show
            // needs a matching close.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeProgressDialog() {
        try {
            // dismiss can throw once the window is gone; the error is caught and the field is
            // cleared anyway, so the next show starts fresh.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    public static void toastValidationMessage(Context context, String message, int drawable) {
        toastValidationMessage(context, message, drawable, null);
    }

    /** A message with an icon; onOk, when given, runs when the user acknowledges it. */
    public static void toastValidationMessage(Context context, String message, int drawable, View.OnClickListener onOk) {
        try {
            // Inflated without a parent; the AlertDialog supplies the window.
            View layout = LayoutInflater.from(context).inflate(com.example.commonutils.R.layout.dialog_toast, null);
            ((ImageView) layout.findViewById(com.example.commonutils.R.id.dialogIcon)).setImageResource(drawable);
            ((TextView) layout.findViewById(com.example.commonutils.R.id.dialogMessage)).setText(message);
            AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
            // A transparent window background leaves only the layout's own shape visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dismissing before onOk lets onOk open another dialog.
            layout.findViewById(com.example.commonutils.R.id.dialogOkButton).setOnClickListener(v -> {
                dialog.dismiss();
                if (onOk != null) onOk.onClick(v);
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes the progress dialog and shows the message as an error. */
    public static void showErrorDialog(Context context, String message) {
        // Closing first keeps the error from sitting behind a non-cancelable progress dialog.
        closeProgressDialog();
        toastValidationMessage(context, message, com.example.commonutils.R.drawable.error);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The SOAP 1.2 envelope calling methodName with the {@code <MRREQ>} request, embedded as it is. */
    public static String soapRequestdata(String request, String methodName) {
        // The request is inserted verbatim inside sRequest, so values in it must already be
        // escaped for XML, as AsynctaskgetBalance does for its text fields.
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + request + "</sRequest></"
                + methodName + "></soap12:Body></soap12:Envelope>";
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Returns true for an empty list; otherwise every permission must be granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Asks the server for the member's balance, commission and outstanding; the reply goes to ResponseString and
     * AppController.newBalanceObv and, where shown, homebal.
     */
    public static void fetchNewBalance(Context context) {
        // The callback is empty because the results arrive through ResponseString, newBalanceObv
        // and homebal; the zero amount and wallet id are ignored by the balance request.
        new AsynctaskgetBalance(context, result -> {
        }, "", 0, 0, "", "", "BALANCE", "", "FALSE").execute("GetBalance");
    }

    /** Months are 1-based. "validatebothFromToDate": the from date must not be after the to date. */
    public boolean validateDate(Context context, int fromMonth, int fromYear, int fromDay, int toMonth, int toYear, int toDay, String mode) {
        if ("validatebothFromToDate".equals(mode)) {
            // Packs each date into one number: month * 100 + day is at most 1231, so year outranks
            // month and month outranks day. In the same year, month 12 day 1 gives 1201, which
            // exceeds month 11 day 30 at 1130 and is rejected. Equal dates pass.
            if (fromYear * 10000 + fromMonth * 100 + fromDay > toYear * 10000 + toMonth * 100 + toDay) {
                showErrorDialog(context, "From Date should not be greater than To Date");
                return false;
            }
        }
        // Any other mode always passes.
        return true;
    }

    /** The base folder of the files the app keeps (operator images under {@code <app name>/}). */
    public File getExternalstorage() {
        // Uses the application context, so the result doesn't depend on any screen.
        // getExternalFilesDir returns null when external storage is unavailable, and then internal
        // files are used.
        Context context = AppController.getInstance();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Downloads an operator image from the server into {@code <getExternalstorage()>/<app name>/<imageName>.jpg}. */
    public void requestForImageDownload(Context context, String serviceId, String imageName, String code) {
        File folder = new File(getExternalstorage(), CommonSettingGeSe.getAppName());
        // The image is fetched by serviceId under the code folder but saved under imageName, which
        // may differ.
        Request request = new Request.Builder()
                .url(CommonSettingGeSe.getURL() + "OperatorImages/" + code + "/" + serviceId + ".jpg").build();
        // enqueue runs the callbacks on an OkHttp background thread, so the file write does not
        // block the UI; a failure is only logged.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, java.io.IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws java.io.IOException {
                // try-with-resources closes the response on every path, including the early return
                // on an unsuccessful status or missing body.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) return;
                    // Creates the app-name folder on the first download; FileOutputStream
                    // overwrites an earlier image of the same name.
                    folder.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(new File(folder, imageName + ".jpg"))) {
                        // The whole body is read into memory before it is written.
                        out.write(r.body().bytes());
                    }
                }
            }
        });
    }

    public void doWebViewPrint(Context context, String trnNo, String trnDate, String serviceName, String customerMob, String status, String amount) {
        // Label and value pairs; their order is the printed order.
        printReceipt(context, "Transaction Receipt", new String[][]{{"Transaction No", trnNo}, {"Date", trnDate},
                {"Service", serviceName}, {"Customer No", customerMob}, {"Amount", amount}, {"Status", status}});
    }

    public void doBBPSWebViewPrint(Context context, String trnNo, String date, String amount, String productName, String customerNo, String status) {
        printReceipt(context, "BBPS Receipt", new String[][]{{"Transaction No", trnNo}, {"Date", date},
                {"Biller", productName}, {"Customer No", customerNo}, {"Amount", amount}, {"Status", status}});
    }

    /** Lays the receipt out in an off-screen WebView and hands it to the print service once loaded. */
    private static void printReceipt(Context context, String title, String[][] rows) {
        // The app name, title and labels are written as they are; only values are HTML-encoded,
        // and a null value becomes an empty cell.
        StringBuilder html = new StringBuilder("<html><body><h3>").append(CommonSettingGeSe.getAppName())
                .append("</h3><h4>").append(title).append("</h4><table>");
        for (String[] row : rows) {
            html.append("<tr><td>").append(row[0]).append("</td><td>")
                    .append(android.text.TextUtils.htmlEncode(row[1] == null ? "" : row[1])).append("</td></tr>");
        }
        html.append("</table></body></html>");
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs once the page has loaded, because a print adapter created earlier would
                // print an incomplete page.
                PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
                String jobName = CommonSettingGeSe.getAppName() + " " + title;
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
                printView = null;
            }
        });
        // A null base URL is enough, since the page is built entirely from the string.
        webView.loadDataWithBaseURL(null, html.toString(), "text/HTML", "UTF-8", null);
        // A second receipt started before the first finishes replaces this reference, so only the
        // latest is held.
        printView = webView;
    }

    /** The stored discount patterns (idColumn, nameColumn of table); empty when none are stored. */
    public ArrayList<PatternGroupGeSe> GetPatternList(Context context, String table, String idColumn, String nameColumn) {
        ArrayList<PatternGroupGeSe> list = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(context);
        // Reads every row with no filter or order. Columns are read by index in the order given,
        // id then name. try-with-resources closes the cursor; an error such as a missing table is
        // logged and the rows read so far are returned.
        try (Cursor cursor = db.getReadableDatabase().query(table, new String[]{idColumn, nameColumn}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                PatternGroupGeSe pattern = new PatternGroupGeSe();
                pattern.setPatternId(cursor.getString(0));
                pattern.setPatternName(cursor.getString(1));
                list.add(pattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, after the cursor.
            db.close();
        }
        return list;
    }
}
