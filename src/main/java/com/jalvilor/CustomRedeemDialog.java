/*
 * Shows a title-less dialog for redeeming part of the balance returned by
 * ResponseString.getCommision(). init builds the view and prefills it with that balance, and the
 * submit handler validates the typed amount against it. callWebService then runs an
 * AsynctaskgetBalance request whose callback reads the status code from ResponseString. A status
 * of "0" dismisses the dialog and notifies the listener; any other status shows a toast with the
 * server message.
 */
package com.jalvilor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.customView.SmartInputField;
import com.crashlytics.android.Crashlytics;

public class CustomRedeemDialog extends Dialog {


    private Context context; // context object

    private SmartInputField editAmount;
    private TextView txtAmount;
    private Button btnSubmit;

    OnRedeemListener onRedeemListener;

    public CustomRedeemDialog(Context context, OnRedeemListener listener) {
        super(context);
        this.context = context;
        this.onRedeemListener = listener;
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trl_customdialoglayout);

        editAmount = findViewById(R.id.remarks);
        txtAmount = findViewById(R.id.topup_amnt);
        btnSubmit = findViewById(R.id.btnReject);
        // The layout's reject button is reused as the submit button, so the accept button is
        // hidden to leave a single action.
        findViewById(R.id.btnAccept).setVisibility(View.GONE);

        editAmount.setHint("Amount");
        // The same balance string fills both views, so a balance of "150" shows as the rupees
        // string followed by 150, and the field starts at 150.
        String amount = context.getString(com.example.commonutils.R.string.rupees) +""+ ResponseString.getCommision();
        txtAmount.setText(amount);
        editAmount.setText(ResponseString.getCommision());

        btnSubmit.setText(context.getResources().getString(com.example.commonutils.R.string.btn_submit));
        btnSubmit.setOnClickListener(v -> {
            String amountStr = editAmount.getText().toString();
            if (amountStr.isEmpty()) {
                editAmount.setError(context.getResources().getString(com.example.commonutils.R.string.plsenteramnt));
                return;
            }
            double redeemAmount;
            try {
                redeemAmount = Double.parseDouble(amountStr);
            } catch (NumberFormatException e) {
                editAmount.setError("Please Enter Valid Amount");
                return;
            }
            // Checks run in a fixed order: empty input, then non-numeric input, then amounts of
            // zero or less, then amounts above the balance. For example, with a balance of 150, an
            // entry of 200 fails the last check and 150 passes. The balance is parsed again on
            // each click.
            double discount = Double.parseDouble(ResponseString.getCommision());
            if (redeemAmount <= 0) {
                editAmount.setError("Amount must be greater than 0");
                return;
            }
            if (redeemAmount > discount) {
                editAmount.setError("Insufficient discount balance");
                return;
            }
            callWebService(redeemAmount);
        });
    }

    private void callWebService(double amount) {
        try {
            if (BaseActivity.isInternetConnected(context)) {
                AsynctaskgetBalance walletUtil = new AsynctaskgetBalance(context, (result -> {
                    // The lambda ignores its result argument and reads the outcome from the shared
                    // ResponseString fields, which the task is expected to fill before this
                    // callback runs.
                    if ("0".equals(ResponseString.getStcode())) {
                        dismiss();
                        if(onRedeemListener!=null){
                            onRedeemListener.onRedeemSuccess();
                        }

                    } else {
                        BasePage.toastValidationMessage(context, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
                    }
                }), "", amount, 0, "", "", "BALANCE", "DISCOUNT", "TRUE");
                // The string passed to execute names the operation, while the constructor
                // arguments carry the amount and the balance type.
                walletUtil.execute("RedeemDiscount");
            } else {
                BasePage.toastValidationMessage(context, context.getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
            }
        } catch (Exception ex) {
            // Any exception raised while starting the request is only logged to Crashlytics, so
            // the user gets no feedback.
            Crashlytics.logException(ex);
        }
    }

    /**
     * Called only after a response with status "0"; a null listener is skipped.
     */
    public interface OnRedeemListener{
        void onRedeemSuccess();
    }

}
