/*
 * Closes the report list screen on click, but only when SafeClickListener.checkValidation()
 * returns true; otherwise the click is ignored.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.example.commonutils.SafeClickListener;

public final class ReportListCloseListener implements View.OnClickListener {
    public final DMRCMNReportList list;

    public ReportListCloseListener(DMRCMNReportList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
            if (!SafeClickListener.checkValidation())
                return;
            list.finish();
        }
}
