/*
 * Lists the top-ups the member received (request GTRL). Each row's order and top-up dates,
 * amounts, pay mode, firm and wallet are copied as strings.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.jalvilor.adapter.AdapterTopupList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The top-ups the member has received. */
public class TopupReceiveList extends ListScreen {

    @Override
    String reqType() {
        return "GTRL";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        // Each row yields one entry in reply order. A missing key throws, and ListScreen shows the
        // common error instead of a list.
        ArrayList<TopupReceiveListGeSe> topups = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TopupReceiveListGeSe topup = new TopupReceiveListGeSe();
            topup.setOrderDate(row.getString("ODATE"));
            topup.setOrderAmount(row.getString("OAMT"));
            topup.setPayMethod(row.getString("PMODE"));
            topup.setTopupDate(row.getString("TDATE"));
            topup.setTopupAmount(row.getString("TAMT"));
            topup.setFirmName(row.getString("FIRM"));
            topup.setWalletName(row.getString("WALLET"));
            topups.add(topup);
        }
        return new AdapterTopupList(this, topups, R.layout.topup_list_row);
    }
}
