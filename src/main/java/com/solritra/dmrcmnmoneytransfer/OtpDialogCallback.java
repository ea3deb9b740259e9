/*
 * When the confirm dialog raised by CustomerEnrollListener is accepted, it puts that listener's
 * mobile number into senderMobField and then passes the same number to DMRCMNBMTSend.verifySender.
 */
package com.solritra.dmrcmnmoneytransfer;

public final class OtpDialogCallback implements ClickCallback {
    public final CustomerEnrollListener parent;

    public OtpDialogCallback(CustomerEnrollListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick() {
        parent.parent.send.senderMobField.setText(parent.mobileNo);
        DMRCMNBMTSend.verifySender(parent.parent.send, parent.mobileNo);
    }
}
