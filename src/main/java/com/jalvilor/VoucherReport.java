/*
 * Lists the vouchers the member issued (request GVS), one VoucherGeSe per reply row.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.VoucherGeSe;
import com.jalvilor.adapter.AdapterVoucherReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The vouchers the member has issued; each can be cancelled. */
public class VoucherReport extends ListScreen {

    @Override
    String reqType() {
        return "GVS";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        // All five keys are read with getString; a missing one throws, and ListScreen shows the
        // common error.
        ArrayList<VoucherGeSe> vouchers = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            VoucherGeSe voucher = new VoucherGeSe();
            voucher.setVoucheNo(row.getString("VNO"));
            voucher.setFirmName(row.getString("FIRM"));
            voucher.setVoucherDate(row.getString("VDATE"));
            voucher.setAmount(row.getString("AMT"));
            voucher.setRemarks(row.getString("RMK"));
            vouchers.add(voucher);
        }
        // The screen is passed twice, in the adapter's second and third parameters.
        return new AdapterVoucherReport(vouchers, this, this);
    }
}
