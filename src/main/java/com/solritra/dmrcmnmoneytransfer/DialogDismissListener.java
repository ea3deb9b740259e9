/*
 * Click handler whose sole effect is dismissing the held AlertDialog; it carries no callback and
 * touches no other state.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
