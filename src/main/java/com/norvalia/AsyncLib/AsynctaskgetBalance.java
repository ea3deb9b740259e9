/*
 * Builds one of two requests. "RedeemDiscount" sends REQTYPE "RDD" with the member, amount,
 * wallet, PIN and remark fields; any other method sends "GB" with only the credentials. Only the
 * redeem request shows and closes the progress dialog, so balance refreshes run silently. When
 * STCODE is "0", each figure is taken from the reply, and the current value is kept when a key is
 * missing. The callback always runs with the raw reply, which is "" after a network failure.
 */
package com.norvalia.AsyncLib;

import android.content.Context;
import android.text.TextUtils;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

/**
 * The member's wallet: "GetBalance" reads the balance, commission (DISCOUNT) and outstanding; "RedeemDiscount" moves
 * the amount from one wallet to the other (DISCOUNT to BALANCE) and answers the new figures. On success the figures go
 * to ResponseString, AppController.newBalanceObv and BasePage.homebal; the callback then runs with the reply.
 */
public class AsynctaskgetBalance {
    private final Context context;
    private final callback callback;
    private final String memberId, remarks, smsPin, toWallet, fromWallet, isRedeem;
    private final double amount;
    private final int walletId;

    public AsynctaskgetBalance(Context context, callback callback, String memberId, double amount, int walletId, String remarks,
                               String smsPin, String toWallet, String fromWallet, String isRedeem) {
        this.context = context;
        this.callback = callback;
        this.memberId = memberId;
        this.amount = amount;
        this.walletId = walletId;
        this.remarks = remarks;
        this.smsPin = smsPin;
        this.toWallet = toWallet;
        this.fromWallet = fromWallet;
        this.isRedeem = isRedeem;
    }

    public void execute(String methodName) {
        // Any name other than "RedeemDiscount" builds the balance request and ignores the redeem
        // fields, as fetchNewBalance relies on when it passes empty ones.
        boolean redeem = "RedeemDiscount".equals(methodName);
        String request = "<MRREQ>" + AsyncTaskCommon.credentials(redeem ? "RDD" : "GB");
        if (redeem) {
            // The free-text fields are HTML-encoded so characters such as < or & cannot break the
            // XML. The amount is written by Double.toString, so 150 is sent as "150.0"; the wallet
            // fields and isRedeem go in as given.
            request += "<MEMBERID>" + TextUtils.htmlEncode(memberId) + "</MEMBERID><AMOUNT>" + amount + "</AMOUNT><WALLETID>" + walletId
                    + "</WALLETID><REMARKS>" + TextUtils.htmlEncode(remarks) + "</REMARKS><PIN>" + TextUtils.htmlEncode(smsPin)
                    + "</PIN><TOWALLET>" + toWallet + "</TOWALLET><FROMWALLET>" + fromWallet + "</FROMWALLET><ISREDEEM>" + isRedeem + "</ISREDEEM>";
            BasePage.showProgressDialog(context);
        }
        // Closes the request after the optional fields, for both kinds.
        request += "</MRREQ>";
        AsyncTaskCommon.send(methodName, request, response -> {
            if (redeem) BasePage.closeProgressDialog();
            JSONObject resp = AsyncTaskCommon.mrresp(response);
            if (resp != null && "0".equals(ResponseString.getStcode())) {
                // With the current value as fallback, a reply that carries only BALANCE leaves the
                // commission and outstanding unchanged.
                ResponseString.setBal(resp.optString("BALANCE", ResponseString.getBal()));
                ResponseString.setCommision(resp.optString("DISCOUNT", ResponseString.getCommision()));
                ResponseString.setOutstanding(resp.optString("OUTSTANDING", ResponseString.getOutstanding()));
                // homebal is static and null while the home screen isn't showing its balance.
                if (BasePage.homebal != null) BasePage.homebal.setText("₹\t" + ResponseString.getBal());
                // postValue delivers to observers on the main thread, whatever thread this runs
                // on.
                AppController.newBalanceObv.postValue(ResponseString.getBal());
            }
            // Outside the success check, so the callback also runs on failure; callers must check
            // ResponseString.getStcode themselves.
            callback.run(response);
        });
    }
}
