/*
 * Parses the JSON in the reply between its first '{' and last '}' and branches on MRRESP.STCODE.
 * Code 0 closes the OTP dialog, hides the OTP and form layouts and runs verifySender again. Code 4
 * hands the number to openCustomerEnroll, and any other code shows STMSG. Each step reads the
 * number from senderMobField at the time of the reply, not the value held when the OTP was sent.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.util.Log;
import android.view.View;

import com.norvalia.BasePage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

/**
 * Handles the reply to the sender OTP submission and refreshes the sender on success
 */
public final class SubmitCotpResponseListener implements StringRequestListener {
    /**
     * The click listener that sent the OTP; holder.send is the screen all updates and log tags
     * come from.
     */
    public final SubmitCotpClickListener holder;

    /**
     * Instantiates a new sender OTP response listener.
     *
     * @param holder the click listener that sent the request
     */
    public SubmitCotpResponseListener(SubmitCotpClickListener holder) {
        this.holder = holder;
    }


    @Override
    public final void onError(ANError error) {
        // An error code of 0 means no HTTP response arrived, so only the detail is logged.
        if (error.getErrorCode() != 0) {
            ErrorCodeLogger.logErrorCode(error, new StringBuilder("onError errorCode : "), holder.send.tag);
            ErrorBodyLogger.logErrorBody(error, new StringBuilder("onError errorBody : "), holder.send.tag);
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), holder.send.tag);
        } else {
            ErrorDetailLogger.logErrorDetail(error, new StringBuilder("onError errorDetail : "), holder.send.tag);
        }
        BasePage.closeProgressDialog();
        DMRCMNBasePage.showErrorDialog(holder.send, holder.send.getResources().getString(com.example.commonutils.R.string.common_error));
    }


    @Override
    public final void onResponse(String response) {
        Log.d(holder.send.tag, response);
        if (!response.isEmpty()) {
            try {
                BasePage.closeProgressDialog();
                int intIndex = response.indexOf("{");
                int lastIndex = response.lastIndexOf("}");
                String testresult = response.substring(intIndex, lastIndex + 1);
                JSONObject mainObject = new JSONObject(testresult);
                JSONObject MRRESPObject = mainObject.getJSONObject("MRRESP");
                int statusCode = MRRESPObject.getInt("STCODE");
                if (statusCode == 0) {
                    // otpDialog may not have been created, so it is checked for null before it is
                    // dismissed.
                    if (holder.send.otpDialog != null) {
                        holder.send.otpDialog.dismiss();
                    }
                    DMRCMNBasePage.showSuccessDialog(holder.send, MRRESPObject.getString("STMSG"));
                    holder.send.otpLayout.setVisibility(View.GONE);
                    holder.send.formLayout.setVisibility(View.GONE);

                    // Both layouts are hidden before the sender is verified again, so the
                    // refreshed sender shows without the OTP or form sections.
                    DMRCMNBMTSend.verifySender(holder.send, holder.send.senderMobField.getText().toString());

                } else if (statusCode == 4) {
                    // Code 4 opens customer enrolment for the same number instead of showing an
                    // error.
                    DMRCMNBMTSend.openCustomerEnroll(holder.send, holder.send.senderMobField.getText().toString());
                } else {
                    DMRCMNBasePage.showErrorDialog(holder.send, MRRESPObject.getString("STMSG"));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DMRCMNBasePage.showErrorDialog(holder.send, holder.send.getResources().getString(com.example.commonutils.R.string.common_error));
                BasePage.closeProgressDialog();
            }
        } else {
            DMRCMNBasePage.showErrorDialog(holder.send, holder.send.getResources().getString(com.example.commonutils.R.string.common_error));
        }
    }
}
