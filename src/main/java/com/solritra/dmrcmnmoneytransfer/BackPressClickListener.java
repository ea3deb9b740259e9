/*
 * Passes a tap to the send screen's OnBackPressedDispatcher, so it is handled like the system back
 * button, but only when SafeClickListener.checkValidation() returns true.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.example.commonutils.SafeClickListener;

public final class BackPressClickListener implements View.OnClickListener {
    public BackPressClickListener(DMRCMNBMTSend activity) {
        this.send = activity;
    }

    public final DMRCMNBMTSend send;

    @Override
    public final void onClick(View v) {
        if (!SafeClickListener.checkValidation()) return;
        send.getOnBackPressedDispatcher().onBackPressed();
    }
}
