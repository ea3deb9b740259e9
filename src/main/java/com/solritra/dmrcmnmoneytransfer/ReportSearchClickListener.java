/*
 * On click, starts a report request by passing this report screen to the static
 * DMRCMNMTReport.requestReport.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class ReportSearchClickListener implements View.OnClickListener {
    public final DMRCMNMTReport report;

    public ReportSearchClickListener(DMRCMNMTReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View view) {
            DMRCMNMTReport.requestReport(report);
        }
}
