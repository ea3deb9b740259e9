/*
 * Lists the utility bill categories (request GUC). Here STMSG is an array of plain strings, not
 * objects.
 */
package com.jalvilor;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvilor.adapter.AdapterUtilityMenu;

import org.json.JSONArray;

import java.util.ArrayList;

/** The utility bill categories; each opens its operators. */
public class UtilityMenu extends ListScreen {

    @Override
    String reqType() {
        return "GUC";
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONArray rows) throws Exception {
        ArrayList<String> categories = new ArrayList<>();
        // getString(i) is used because each element is a category name. An object element would
        // give its JSON text rather than a name.
        for (int i = 0; i < rows.length(); i++) categories.add(rows.getString(i));
        return new AdapterUtilityMenu(this, R.layout.utility_menu_row, categories);
    }
}
