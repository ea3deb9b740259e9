/*
 * Lists the member's transactions (request GTR). Each row's thirteen fields, including the
 * retailer discount percent and amount, are copied as strings into a TrnReportStatusGeSe.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.jalvilor.adapter.AdapterTrnReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The member's transactions. */
public class TrnReport extends ListScreen {

    @Override
    String reqType() {
        return "GTR";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        // Every one of the thirteen keys must be present in every row; a single missing key
        // throws, and the whole list is replaced by the common error.
        ArrayList<TrnReportStatusGeSe> report = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TrnReportStatusGeSe trn = new TrnReportStatusGeSe();
            trn.setTrnNo(row.getString("TRNNO"));
            trn.setTrnDate(row.getString("TRNDATE"));
            trn.setCustomerMob(row.getString("CMOB"));
            trn.setServicename(row.getString("SNAME"));
            trn.setAmount(row.getString("AMT"));
            trn.setOPRID(row.getString("OPRID"));
            trn.setStatusMsg(row.getString("SMSG"));
            trn.setServiceType(row.getString("STYPE"));
            trn.setOPRI(row.getString("OPRI"));
            trn.setServiceId(row.getString("SID"));
            trn.setStatusText(row.getString("STATUS"));
            trn.setRTDiscountP(row.getString("RTDP"));
            trn.setRTDiscountR(row.getString("RTDR"));
            report.add(trn);
        }
        return new AdapterTrnReport(this, report, R.layout.trn_report_row);
    }
}
