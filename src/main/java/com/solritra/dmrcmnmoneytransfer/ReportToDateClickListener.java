package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

/**
 * Opens a date picker on the report screen's to date and stores the pick in custDay1, custMonth1
 * (1-based) and custYear1.
 */
public final class ReportToDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final DMRCMNMTReport report;

    public ReportToDateClickListener(DMRCMNMTReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        report.tDatePickerDialog = new DatePickerDialog(report, this,
                DMRCMNMTReport.custYear1, DMRCMNMTReport.custMonth1 - 1, DMRCMNMTReport.custDay1);
        report.tDatePickerDialog.show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        DMRCMNMTReport.custYear1 = year;
        DMRCMNMTReport.custMonth1 = month + 1;
        DMRCMNMTReport.custDay1 = day;
        DMRCMNMTReport.toDate.setText(day + "/" + (month + 1) + "/" + year);
    }
}
