package com.solritra.dmrcmnmoneytransfer;

/** Continues the sender step of the confirm request once its dialog is closed. */
public final class DialogResultCallback {
    public final TransferConfirmListener action;

    public DialogResultCallback(TransferConfirmListener action) {
        this.action = action;
    }

    public final void sendDialogDismiss() {
        action.send.proceedWith(action.mode);
    }
}
