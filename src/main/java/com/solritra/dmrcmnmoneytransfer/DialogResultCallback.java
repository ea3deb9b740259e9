package com.solritra.dmrcmnmoneytransfer;

/** Continues a sender step once the dialog showing its reply is closed. */
public final class DialogResultCallback {
    public final SenderStepResponseListener action;

    public DialogResultCallback(SenderStepResponseListener action) {
        this.action = action;
    }

    public final void sendDialogDismiss() {
        action.send.proceedWith(action.step);
    }
}
