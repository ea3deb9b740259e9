/*
 * Lists the member's downline (request GML). Each reply row's fields are copied as strings into a
 * MemebrListGeSe.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.jalvilor.adapter.AdapterMemberList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The members under this member. */
public class MemberList extends ListScreen {

    @Override
    String reqType() {
        return "GML";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        // A row missing any of the seven keys throws, and ListScreen shows the common error
        // instead of a partial list.
        ArrayList<MemebrListGeSe> members = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            MemebrListGeSe member = new MemebrListGeSe();
            member.setFirmName(row.getString("FIRM"));
            member.setMemberCode(row.getString("MCODE"));
            member.setMemberName(row.getString("MNAME"));
            member.setMobileNo(row.getString("MOB"));
            member.setCommision(row.getString("DISC"));
            member.setBalance(row.getString("BAL"));
            member.setDMRBal(row.getString("DMRBAL"));
            members.add(member);
        }
        return new AdapterMemberList(this, members, R.layout.member_list_row);
    }
}
