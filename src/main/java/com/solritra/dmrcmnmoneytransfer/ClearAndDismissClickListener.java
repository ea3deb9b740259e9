package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

/**
 * Unlike DismissDialogClickListener, this clears both recipient lists before closing the split
 * dialog.
 */
public final class ClearAndDismissClickListener implements View.OnClickListener {
    public ClearAndDismissClickListener(DMRCMNBMTSend activity) {
        this.send = activity;
    }

    public final DMRCMNBMTSend send;

    @Override
    public final void onClick(View v) {
        send.selectedRecipients.clear();
        send.pendingRecipients.clear();
        send.splitDialog.dismiss();
    }
}
