/*
 * Lists the member's bill payments (request GOR). Each row's fields are copied as strings into an
 * OfflineReportGeSe.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OfflineReportGeSe;
import com.jalvilor.adapter.AdapterOfflineReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The member's bill payments. */
public class OfflineReport extends ListScreen {

    @Override
    String reqType() {
        return "GOR";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        // Every key is read with getString, so a row lacking TRNNO, STATUS or any other key
        // throws, and ListScreen shows the common error.
        ArrayList<OfflineReportGeSe> report = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            OfflineReportGeSe trn = new OfflineReportGeSe();
            trn.setTrnNo(row.getString("TRNNO"));
            trn.setTrnDate(row.getString("TRNDATE"));
            trn.setAmount(row.getString("AMT"));
            trn.setService(row.getString("SNAME"));
            trn.setCustomerMob(row.getString("CMOB"));
            trn.setStatusText(row.getString("STATUS"));
            report.add(trn);
        }
        return new AdapterOfflineReport(this, report, R.layout.offline_report_row);
    }
}
