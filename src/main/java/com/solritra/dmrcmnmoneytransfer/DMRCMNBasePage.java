/*
 * Serves as the shared base activity for the money-transfer screens. It builds receipt HTML from
 * transaction fields and loads it into an off-screen WebView whose client is chosen per receipt
 * type, and a static helper sends a WebView to the Android print service. A family of static
 * dialog helpers inflates the same dialog_toast layout, first closing any BasePage progress
 * dialog, then shows a non-cancelable success, error or confirm box whose buttons may invoke a
 * callback. The activity also drops focus and hides the keyboard when a touch starts outside the
 * focused EditText, and it applies system bar padding on creation.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.SystemBarUtils;
import com.norvalia.location.LocationPermissionActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Builds on LocationPermissionActivity, so every screen extending this class gets that behaviour
 * plus the touch handling and onCreate step below. dispatchTouchEvent is final, so subclasses
 * cannot replace the keyboard-dismiss logic.
 */
public class DMRCMNBasePage extends LocationPermissionActivity {

    /**
     * Builds the compact payment receipt as one HTML string, with each argument concatenated
     * straight into its table cell, then loads it into a fresh WebView. The WebView is not added
     * to any layout here, so whatever happens once loading finishes is driven by the
     * ReceiptPrintWebViewClient set on it. Arguments are inserted as given, and a null argument
     * appears as the text null because of string concatenation.
     */
    public final void loadReceiptPage(Context context, String bankRefNo, String trnId, String senderName, String senderMobile,
                                String beneficiaryName, String benAcNumber, String txnAmount, String transactionDate, String status, String transactionMode) {

        WebView webView = new WebView(context);
        // The client is attached before loadDataWithBaseURL so that it receives the load callbacks
        // for this page.
        webView.setWebViewClient(new ReceiptPrintWebViewClient(this, context));

        Calendar calendar = Calendar.getInstance();
        // Fields are read after switching to the Asia/Calcutta zone, so the footer time is in that
        // zone whatever the device's default zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the usual month number: January reads 0
        // and prints as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        // The footer is the firm name, a line break, then day:month:year:hour:minute:second with
        // no zero padding. For example, day 5, month 3, hour 9, minute 7 and second 3 print as
        // 5:3:, then the year, then :9:7:3. HOUR_OF_DAY makes the hour run from 0 to 23.
        String txtFooter = ResponseString.getFirm() + "<br/> at " + date + ":" + month + ":" + year + ":" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);

        // The first style block applies only when printing and removes page and html margins. The
        // second styles the table layout. Rows follow a fixed order: transaction id, sender name,
        // sender mobile, beneficiary name, account, amount, transaction date, bank reference,
        // status and mode. The footer sits in a last row below the bordered table.
        String myHTMLString = "<!DOCTYPE html>" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\">" +
                "<head>" +
                "<title></title>" +
                "<style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n" +
                "            size: auto; /* auto is the initial value */\n" +
                "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                "        }\n" +
                "\n" +
                "        html {\n" +
                "            background-color: #FFFFFF;\n" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                "        }\n" +
                "    </style>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            margin-top: 0px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                   <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Trn ID</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 14px;\">" + trnId + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 14px;\">" + senderName + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Sender Mobile</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 14px;\">" + senderMobile + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Beneficiary Name</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 14px;\">" + beneficiaryName + "</td>\n" +
                "                    </tr>\n" +

                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Account</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + benAcNumber + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + txnAmount + "</td>\n" +
                "                    </tr>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 14px;\">" + transactionDate + "</td>\n" +
                "                    </tr>\n" +

                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Bank Ref No</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + bankRefNo + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + status + "</td>\n" +
                "                    </tr>\n" +
                "                   <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 14px;\">Transaction Mode</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 14px;\">" + transactionMode + "</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\">" + txtFooter + "</span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>";
        webView.loadDataWithBaseURL(null, myHTMLString, "text/HTML", "UTF-8", null);

    }

    /**
     * Builds the larger money-transfer receipt. It has a header table of company, sender number,
     * beneficiary, bank, sender mobile and mode, then a bordered single-row table of transaction
     * id, date, account, amount, UTR number and status. The result is loaded into a new WebView
     * that is not added to any layout and is handled by ReportWebViewClient.
     */
    public final void loadMoneyTransferReceipt(Context context, String utrNo, String txnId, String senderNo, String senderMobile,
                                         String beneficiaryName, String bankName, String accountNo,
                                         String amount, String transactionDate, String status,
                                         String transferMode) {

        WebView webView = new WebView(context);
        webView.setWebViewClient(new ReportWebViewClient(this, context));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The company name comes from ResponseString.getFirm(), the same source used for the
        // compact receipt's footer.
        String companyName = ResponseString.getFirm();
        String receiptDate = day + ":" + month + ":" + year;
        String receiptTime = hour + ":" + minute + ":" + second;

        // An empty UTR number is shown as a dash so that its table cell is not blank. utrNo must
        // not be null, because isEmpty would throw a NullPointerException before any HTML is
        // built.
        if (utrNo.isEmpty()) {
            utrNo = "-";
        }


        // Create HTML content
        String htmlContent = "<!DOCTYPE html><html><head><meta charset='UTF-8'>" +
                "<style>body { font-family: Arial, sans-serif; padding: 20px; }" +
                "table { width: 100%; border-collapse: collapse; margin-top: 20px; }" +
                "td, th { padding: 8px; font-size: 16px; }" +
                ".title { text-align: center; font-size: 28px; font-weight: bold; }" +
                ".subtitle { text-align: center; font-size: 18px; font-weight: bold; text-decoration: underline; margin-top: 10px; }" +
                ".border-table th, .border-table td { border: 1px solid black; text-align: center; }</style>" +
                "</head><body>" +

                "<div class='title'><img src='file:///android_asset/images/icon.png' style='height:60px;' alt='logo'/></div>" +
                "<div class='subtitle'>Money Transfer Receipt</div>" +

                "<table>" + "<tr><td><b>Company Name:</b></td><td><b>" + companyName + "</b></td>" +
                "<td><b>Sender No:</b></td><td><b>" + senderNo + "</b></td></tr>" +

                "<tr><td><b>Beneficiary:</b></td><td><b>" + beneficiaryName + "</b></td>" +
                "<td><b>Bank Name:</b></td><td><b>" + bankName + "</b></td></tr>" +

                "<tr><td><b>Sender Mob.:</b></td><td><b>" + senderMobile + "</b></td>" +
                "<td><b>Mode:</b></td><td><b>" + transferMode + "</b></td></tr>" +
                "</table><br/>" +

                "<table class='border-table'>" + "<tr><th>Trn ID</th><th>Trn Date</th><th>Account No</th><th>Amount</th><th>UTR No</th><th>Status</th></tr>" +

                "<tr><td>" + txnId + "</td><td>" + transactionDate + "</td><td>" + accountNo + "</td>" +
                "<td>" + amount + "</td><td>" + utrNo + "</td><td><b>" + status + "</b></td></tr>" +
                "</table></body></html>";


        // Loaded the same way as the compact receipt; only the WebView client and the markup
        // differ.
        webView.loadDataWithBaseURL(null, htmlContent, "text/HTML", "UTF-8", null);
    }

    /**
     * Asks the system PrintManager to print the WebView under the job name Document. The print
     * adapter is created from the WebView at call time and prints what it has rendered, so the
     * page should have finished loading before this is called.
     */
    public static void printWebView(DMRCMNBasePage page, Context context, WebView webView) {
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        String jobName = "Document";
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        // An empty builder sets no media size, margins or colour mode, leaving those choices to
        // the print dialog's defaults.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        printManager.print(jobName, printAdapter, builder.build());
    }

    /**
     * Shows a success icon and the given message with a single OK button that only dismisses the
     * dialog. Any exception while building or showing it is printed and swallowed, so callers get
     * no signal that the dialog did not appear.
     */
    public static void showSuccessDialog(Context context, String message) {
        try {
            // Any BasePage progress dialog is closed first so that a spinner from a pending
            // request does not stay on screen alongside this dialog.
            BasePage.closeProgressDialog();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root element's layout parameters in
            // dialog_toast are not applied.
            View customLayout = inflater.inflate(R.layout.dialog_toast, null);
            ImageView dialogIcon = customLayout.findViewById(R.id.dialogIcon);
            TextView dialogMessage = customLayout.findViewById(R.id.dialogMessage);
            Button dialogOkButton = customLayout.findViewById(R.id.dialogOkButton);
            dialogMessage.setText(message);
            dialogIcon.setImageDrawable(context.getDrawable(R.drawable.success)); // Set your success icon here
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
            builder.setView(customLayout);
            // Cancelable is turned off on both the builder and the created dialog, so back presses
            // and outside taps do nothing and only the layout's buttons close it.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            // A transparent window background lets only the custom layout's own drawing show,
            // without the window's default dialog background around it.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            dialogOkButton.setOnClickListener(v -> {
                alertDialog.cancel();
            });
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reuses the toast layout as a two-button confirmation: the cancel button is made visible, the
     * OK button is relabelled Confirm, and the complaint_status icon is shown. Confirm calls
     * callback.onDeleteClick when a callback was given, then closes the dialog. Cancel only closes
     * it and never calls back.
     */
    public static void showConfirmDialog(Context context, String message, ClickCallback callback) {
        try {
            BasePage.closeProgressDialog();

            LayoutInflater inflater = LayoutInflater.from(context);
            View customLayout = inflater.inflate(R.layout.dialog_toast, null);
            ImageView dialogIcon = customLayout.findViewById(R.id.dialogIcon);
            TextView dialogMessage = customLayout.findViewById(R.id.dialogMessage);
            Button dialogOkButton = customLayout.findViewById(R.id.dialogOkButton);
            Button cancelButton = customLayout.findViewById(R.id.dialogCancelBtn);
            // dialogCancelBtn is only made visible here. The other helpers leave it in whatever
            // state the layout declares.
            cancelButton.setVisibility(View.VISIBLE);
            dialogOkButton.setText("Confirm");
            dialogMessage.setText(message);
            dialogIcon.setImageDrawable(context.getDrawable(R.drawable.complaint_status));

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
            builder.setView(customLayout);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            dialogOkButton.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onDeleteClick(); // Trigger callback on OK click
                }
                // Cancel runs after the callback, so the dialog is still showing while the
                // callback executes.
                alertDialog.cancel();
            });
            cancelButton.setOnClickListener(v -> {
                alertDialog.cancel();
            });
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Error dialog whose OK button notifies the caller through sendDialogDismiss before closing.
     * The callback must not be null. It is invoked without a check inside the click listener,
     * which runs after this method returns and outside its try block, so a null callback would
     * throw when OK is pressed rather than being caught here.
     */
    public static void showErrorDialogWithCallback(Context context, String message, DialogResultCallback callback) {
        try {
            BasePage.closeProgressDialog();
            LayoutInflater inflater = LayoutInflater.from(context);
            View customLayout = inflater.inflate(R.layout.dialog_toast, null);
            ImageView dialogIcon = customLayout.findViewById(R.id.dialogIcon);
            TextView dialogMessage = customLayout.findViewById(R.id.dialogMessage);
            Button dialogOkButton = customLayout.findViewById(R.id.dialogOkButton);
            dialogMessage.setText(message);
            dialogIcon.setImageDrawable(context.getDrawable(R.drawable.error));
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
            builder.setView(customLayout);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            dialogOkButton.setOnClickListener(v -> {
                callback.sendDialogDismiss();
                alertDialog.cancel();
            });
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fixed-message success dialog for a newly added beneficiary. Unlike showConfirmDialog, it
     * closes the dialog before calling callback.onDeleteClick. The callback must not be null,
     * because it is called without a check.
     */
    public static void showBeneficiarySuccessDialog(Context context, ClickCallback callback) {
        try {
            BasePage.closeProgressDialog();

            LayoutInflater inflater = LayoutInflater.from(context);
            View customLayout = inflater.inflate(R.layout.dialog_toast, null);
            ImageView dialogIcon = customLayout.findViewById(R.id.dialogIcon);
            TextView dialogMessage = customLayout.findViewById(R.id.dialogMessage);
            Button dialogOkButton = customLayout.findViewById(R.id.dialogOkButton);
            dialogMessage.setText("Beneficiary added successfully");
            dialogIcon.setImageDrawable(context.getDrawable(R.drawable.success));
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
            builder.setView(customLayout);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            dialogOkButton.setOnClickListener(v -> {
                alertDialog.cancel();
                callback.onDeleteClick();
            });
            alertDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plain error dialog with the error icon, the given message and an OK button that only closes
     * it. Progress-dialog closing, non-cancelable behaviour and exception swallowing match
     * showSuccessDialog.
     */
    public static void showErrorDialog(Context context, String message) {
        try {
            BasePage.closeProgressDialog();

            LayoutInflater inflater = LayoutInflater.from(context);
            View customLayout = inflater.inflate(R.layout.dialog_toast, null);

            ImageView dialogIcon = customLayout.findViewById(R.id.dialogIcon);
            TextView dialogMessage = customLayout.findViewById(R.id.dialogMessage);
            Button dialogOkButton = customLayout.findViewById(R.id.dialogOkButton);

            dialogMessage.setText(message);
            dialogIcon.setImageDrawable(context.getDrawable(R.drawable.error));

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
            builder.setView(customLayout);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            dialogOkButton.setOnClickListener(v -> alertDialog.cancel());
            alertDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears focus from a focused EditText and hides the keyboard when a touch starts outside that
     * field's visible bounds. Only ACTION_DOWN is examined, so a gesture is judged by where it
     * begins. The event is always passed on to super, so the touched view still receives it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {

                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                // A touch inside the field leaves focus and the keyboard alone, so tapping within
                // the field to move the cursor is unaffected.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {

                    v.clearFocus();
                    hideKeyboard(this);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs after the superclass setup. Subclasses that call setContentView after super.onCreate,
     * as the report screen does, have applySystemBarPadding run on the activity before their own
     * layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.applySystemBarPadding(this);
    }

}
