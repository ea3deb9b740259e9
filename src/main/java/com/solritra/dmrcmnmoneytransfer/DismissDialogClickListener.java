package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

/**
 * Closes only the send screen's splitDialog and leaves the recipient selections as they are.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public DismissDialogClickListener(DMRCMNBMTSend activity) {
        this.send = activity;
    }

    public final DMRCMNBMTSend send;

    @Override
    public final void onClick(View v) {
        send.splitDialog.dismiss();
    }
}
