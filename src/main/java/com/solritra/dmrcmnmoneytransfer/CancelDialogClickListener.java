/*
 * Cancel handler for the send screen's confirm dialog: it clears pendingAmount on that screen and
 * then dismisses the dialog.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend send;

    public CancelDialogClickListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    public final void onClick(View view) {
        this.send.pendingAmount = "";
        this.send.confirmDialog.dismiss();
    }
}
