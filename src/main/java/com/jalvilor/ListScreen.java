/*
 * Base for the screens that fetch one list. A subclass supplies the request type and turns the
 * reply rows into an adapter. The request is built from the signed-in member's mobile and SMS
 * password in ResponseString and posted through OkHttp. The result is handed back to the UI
 * thread. show() extracts the JSON, then either sets the adapter or writes a message. Any failure
 * along the way, including in the subclass's adapter(), ends as the common error text.
 */
package com.jalvilor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A list screen: asks the server for its rows (request type reqType) and shows them through its adapter;
 * when there are none, it shows the server's message instead.
 */
public abstract class ListScreen extends PlainScreen {

    RecyclerView list;
    TextView txtMessage;

    /**
     * The request type code this screen sends in REQTYPE.
     */
    abstract String reqType();

    /** The adapter of the rows of the reply (STMSG as an array). */
    abstract RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = findViewById(R.id.list_rows);
        txtMessage = findViewById(R.id.list_msg);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Needs a signed-in session, because the mobile number and SMS password come from
        // ResponseString and are trimmed here.
        String request = "<MRREQ><REQTYPE>" + reqType() + "</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
        showProgressDialog(this);
        // The SOAP method name is the subclass's simple class name, so MemberList calls a method
        // named MemberList. Callbacks run off the main thread, hence runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder().url(CommonSettingGeSe.getURL() + "AppService.asmx")
                .post(RequestBody.create(soapRequestdata(request, getClass().getSimpleName()), MediaType.get("application/soap+xml")))
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure passes an empty string. indexOf then returns -1, substring throws, and
                // show() writes the common error.
                runOnUiThread(() -> show(""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread before switching threads.
                String body = response.body().string();
                runOnUiThread(() -> show(body));
            }
        });
    }

    private void show(String response) {
        closeProgressDialog();
        try {
            // The JSON is cut from the first "{" to the last "}", which strips the SOAP envelope
            // around it, and MRRESP is taken from that.
            JSONObject reply = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
            // Rows are shown only when the code is 0 and STMSG is a non-empty array.
            if (reply.getInt("STCODE") == 0 && reply.get("STMSG") instanceof JSONArray && reply.getJSONArray("STMSG").length() > 0) {
                list.setAdapter(adapter(reply.getJSONArray("STMSG")));
                txtMessage.setVisibility(View.GONE);
            } else {
                // An empty array shows the no-records text; any other reply shows the server's
                // message string.
                txtMessage.setText(reply.get("STMSG") instanceof JSONArray ? getString(R.string.no_records) : reply.getString("STMSG"));
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by a subclass's adapter(), for example a row
            // missing a key.
            txtMessage.setText(getString(com.example.commonutils.R.string.common_error));
        }
    }
}
