package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

/**
 * Opens a date picker on the report screen's from date and stores the pick in custDay, custMonth
 * (1-based) and custYear.
 */
public final class ReportFromDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final DMRCMNMTReport report;

    public ReportFromDateClickListener(DMRCMNMTReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        report.fDatePickerDialog = new DatePickerDialog(report, this,
                DMRCMNMTReport.custYear, DMRCMNMTReport.custMonth - 1, DMRCMNMTReport.custDay);
        report.fDatePickerDialog.show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        DMRCMNMTReport.custYear = year;
        DMRCMNMTReport.custMonth = month + 1;
        DMRCMNMTReport.custDay = day;
        DMRCMNMTReport.fromDate.setText(day + "/" + (month + 1) + "/" + year);
    }
}
