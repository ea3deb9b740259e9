/*
 * Back button listener for the DMRCMNMTReport screen: when SafeClickListener.checkValidation
 * allows it, the tap goes through the screen's back dispatcher, so registered back callbacks run
 * before the default back action.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.example.commonutils.SafeClickListener;

public final class BackClickListener implements View.OnClickListener {
    public final DMRCMNMTReport report;

    public BackClickListener(DMRCMNMTReport report) {
        this.report = report;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing when SafeClickListener.checkValidation returns false.
        if (!SafeClickListener.checkValidation()) return;
        report.getOnBackPressedDispatcher().onBackPressed();
    }
}
