package com.norvalia.AsyncLib;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends one request named by its SOAP method and hands the reply to the callback, after putting the reply's STCODE
 * and STMSG into ResponseString (STCODE "1" and a message when the server cannot be reached).
 */
public class AsyncTaskCommon {
    static final String ERROR_MESSAGE = "Sorry for the inconvenience. Please try later";

    private final Context context;
    private final callback callback;
    private final String voucherNo, remarks;

    public AsyncTaskCommon(Context context, callback callback, String voucherNo, String remarks) {
        this.context = context;
        this.callback = callback;
        this.voucherNo = voucherNo;
        this.remarks = remarks;
    }

    /** The one method sent this way is "DeleteVoucherEntry" (voucher number, remarks). */
    public void execute(String methodName) {
        String request = "<MRREQ>" + credentials("DVE") + "<VNO>" + TextUtils.htmlEncode(voucherNo) + "</VNO><REM>"
                + TextUtils.htmlEncode(remarks) + "</REM></MRREQ>";
        BasePage.showProgressDialog(context);
        send(methodName, request, response -> {
            BasePage.closeProgressDialog();
            callback.run(response);
        });
    }

    /** REQTYPE, MOBILENO and SMSPWD, the start of every request. */
    public static String credentials(String reqType) {
        return "<REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD>";
    }

    /** The MRRESP object of a reply, or null when the reply holds none. */
    public static JSONObject mrresp(String response) {
        try {
            return new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts the request to the server's AppService.asmx. The reply's STCODE/STMSG are stored in ResponseString before
     * onReply runs; onReply runs for a failure too.
     */
    public static void send(String methodName, String request, Response.Listener<String> onReply) {
        String body = BasePage.soapRequestdata(request, methodName);
        StringRequest req = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "AppService.asmx", response -> {
            JSONObject resp = mrresp(response);
            ResponseString.setStcode(resp == null ? "1" : resp.optString("STCODE", "1"));
            ResponseString.setStmsg(resp == null ? ERROR_MESSAGE : resp.optString("STMSG", ""));
            onReply.onResponse(response);
        }, error -> {
            error.printStackTrace();
            ResponseString.setStcode("1");
            ResponseString.setStmsg(ERROR_MESSAGE);
            onReply.onResponse("");
        }) {
            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml; charset=utf-8";
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req, methodName);
    }
}
