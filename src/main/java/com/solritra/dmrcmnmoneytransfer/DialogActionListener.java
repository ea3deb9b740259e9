/*
 * Click handler that first dismisses the given AlertDialog and then runs the callback, so the
 * callback acts only after the dialog is closed.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.AlertDialog;
import android.view.View;

public final class DialogActionListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ClickCallback callback;
    public DialogActionListener(AlertDialog dialog, ClickCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        callback.onClick();
    }
}
