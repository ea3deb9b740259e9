package com.solritra.dmrcmnmoneytransfer;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then continues the send flow with the step held in holder.action.
 */
public final class SendDialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DialogResultCallback holder;
    public SendDialogDismissListener(AlertDialog dialog, DialogResultCallback holder) {
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        holder.action.send.proceedWith(holder.action.step);
    }
}
