/*
 * On click, resets the OTP step: the typed OTP is erased, the submit button is enabled again and
 * the OTP dialog is closed.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend activity;

    public ClearClickListener(DMRCMNBMTSend activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.otpInput.setText("");
        activity.submitButton.setEnabled(true);
        activity.otpDialog.dismiss();
    }
}
