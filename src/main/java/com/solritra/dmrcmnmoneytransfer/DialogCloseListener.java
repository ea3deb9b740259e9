/*
 * Click handler that only dismisses the AlertDialog it was built with, for buttons that close a
 * dialog with no further action.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public DialogCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
