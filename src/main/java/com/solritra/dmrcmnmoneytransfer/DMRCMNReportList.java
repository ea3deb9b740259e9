/*
 * Screen that lists report rows. It loads its layout, hides the action bar and a default toolbar
 * row, and titles the header from Constants.title. It then binds a vertical RecyclerView to the
 * static DMRCMNMTReport.reportRows. Those rows are read once, when onCreate runs, so they must be
 * filled before this screen starts.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.Constants;
import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNReportRecyclerAdapter;

public class DMRCMNReportList extends DMRCMNBasePage {

    public RecyclerView reportRecyclerView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmrcmnreport_list);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }

        LinearLayout ll_default_tool = findViewById(com.norvalia.R.id.ll_default_tool);
        TextView hometitle = findViewById(com.norvalia.R.id.hometitle);
        ImageView back = findViewById(com.norvalia.R.id.back);
        // Concatenating with an empty string makes the text a String, so a null title shows as the
        // word null.
        hometitle.setText(""+ Constants.title);
        ll_default_tool.setVisibility(View.GONE);
        back.setOnClickListener(new ReportListCloseListener(this));



        reportRecyclerView = this.findViewById(R.id.rv_reports);
        // The adapter is built from reportRows as that list stands during onCreate.
        DMRCMNReportRecyclerAdapter reportRecyclerAdapter = new DMRCMNReportRecyclerAdapter(this, DMRCMNMTReport.reportRows);
        reportRecyclerView.setHasFixedSize(false);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reportRecyclerView.setAdapter(reportRecyclerAdapter);
    }
}
