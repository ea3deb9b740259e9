/*
 * Lists the member's settlement bank accounts (request GSA). Each row becomes a STACCGESE holding
 * the recipient id, bank, account name, account number and IFSC.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.STACCGESE;
import com.jalvilor.adapter.Adaptersettacc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The bank accounts the member's AEPS balance is settled to. */
public class SettlementAccounts extends ListScreen {

    @Override
    String reqType() {
        return "GSA";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        // All five keys are required; a row missing one throws, and ListScreen shows the common
        // error text.
        ArrayList<STACCGESE> accounts = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            STACCGESE account = new STACCGESE();
            account.setRecipientID(row.getString("RECID"));
            account.setBankName(row.getString("BANK"));
            account.setAccountname(row.getString("ACNAME"));
            account.setAccountno(row.getString("ACNO"));
            account.setMasterIFSC(row.getString("IFSC"));
            accounts.add(account);
        }
        return new Adaptersettacc(this, accounts, R.layout.settlement_account_row);
    }
}
