package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

/**
 * Button handler that starts the report request for its report screen.
 */
public final class ReportClickListener2 implements View.OnClickListener {
    public final DMRCMNMTReport report;

    public ReportClickListener2(DMRCMNMTReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
            DMRCMNMTReport.requestReport(report);
        }
}
