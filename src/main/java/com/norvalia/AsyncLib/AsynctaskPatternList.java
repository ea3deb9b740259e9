/*
 * Requests the pattern list with REQTYPE "GPL" through AsyncTaskCommon.send and reads the MRRESP
 * object of the reply. When STCODE is "0", it builds one pattern from each object row using the
 * caller's id and name keys. It saves the patterns to the local database and then passes them to
 * the callback. Otherwise it shows the stored message as an error and does not call the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.PGinterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the discount patterns (rows keyed idKey / nameKey), keeps them in the local pattern table and hands them to
 * the PGinterface. A refusal shows the server's message.
 */
public class AsynctaskPatternList {
    private final Context context;
    private final PGinterface callback;
    private final String idKey, nameKey;

    public AsynctaskPatternList(Context context, PGinterface callback, String idKey, String nameKey) {
        this.context = context;
        this.callback = callback;
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    /** showProgress 1 shows the progress dialog; the PGinterface closes it. */
    public void execute(String methodName, int showProgress) {
        // Any other value skips the dialog. The success path never closes it, so the callback
        // must; the error path closes it through showErrorDialog.
        if (showProgress == 1) BasePage.showProgressDialog(context);
        AsyncTaskCommon.send(methodName, "<MRREQ>" + AsyncTaskCommon.credentials("GPL") + "</MRREQ>", response -> {
            JSONObject resp = AsyncTaskCommon.mrresp(response);
            // STCODE was already stored by send. A null resp means the reply had no MRRESP, as
            // with the empty reply of a network failure, where send stored a generic message.
            if (resp == null || !"0".equals(ResponseString.getStcode())) {
                BasePage.showErrorDialog(context, ResponseString.getStmsg());
                return;
            }
            ArrayList<PatternGroupGeSe> patterns = new ArrayList<>();
            JSONArray rows = resp.optJSONArray("STMSG");
            // STMSG may be a single object rather than an array: {"STMSG":{...}} is wrapped into a
            // one-element array, so both shapes share one loop.
            if (rows == null) rows = new JSONArray().put(resp.opt("STMSG"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                // Rows that are not objects are skipped; a string STMSG therefore yields an empty
                // list.
                if (row == null) continue;
                PatternGroupGeSe pattern = new PatternGroupGeSe();
                // optString gives "" when a row lacks the key.
                pattern.setPatternId(row.optString(idKey));
                pattern.setPatternName(row.optString(nameKey));
                patterns.add(pattern);
            }
            DatabaseHelper db = new DatabaseHelper(context);
            // Saved before the callback runs; the helper is closed at once.
            db.savePatternList(patterns);
            db.close();
            callback.run(patterns);
        });
    }
}
