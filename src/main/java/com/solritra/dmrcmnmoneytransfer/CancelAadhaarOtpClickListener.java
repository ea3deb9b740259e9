/*
 * Cancels OTP entry on the send screen. It empties cotpField, re-enables resendButton and
 * dismisses send.dialog when one is set.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class CancelAadhaarOtpClickListener implements View.OnClickListener {
    public CancelAadhaarOtpClickListener(DMRCMNBMTSend activity) {
        this.send = activity;
    }

    public final DMRCMNBMTSend send;

    @Override
    public final void onClick(View v) {
        send.cotpField.setText("");
        send.resendButton.setEnabled(true);
        if (send.dialog != null) {
            send.dialog.dismiss();
        }
    }
}
