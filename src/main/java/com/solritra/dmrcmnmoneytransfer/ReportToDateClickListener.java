/*
 * One object is both the click handler and the date-set listener: a click opens a picker seeded
 * from the shared static to-date fields, and the pick writes them back and updates the label.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

/**
 * Opens a date picker on the report screen's to date and stores the pick in custToDay, custToMonth
 * (1-based) and custToYear.
 */
public final class ReportToDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final DMRCMNMTReport report;

    public ReportToDateClickListener(DMRCMNMTReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        // Picker months are zero-based, so a stored 1-based month 3 opens the picker on index 2.
        report.tDatePickerDialog = new DatePickerDialog(report, this,
                DMRCMNMTReport.custToYear, DMRCMNMTReport.custToMonth - 1, DMRCMNMTReport.custToDay);
        report.tDatePickerDialog.show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        DMRCMNMTReport.custToYear = year;
        DMRCMNMTReport.custToMonth = month + 1;
        DMRCMNMTReport.custToDay = day;
        DMRCMNMTReport.toDate.setText(day + "/" + (month + 1) + "/" + year);
    }
}
