/*
 * Clears the sender enrolment form on a DMRCMNBMTSend screen, sets the state spinner back to its
 * first item, closes the sender dialog and sets otpState to 0.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class ResetFormClickListener implements android.view.View.OnClickListener {
    public final DMRCMNBMTSend send;

    public ResetFormClickListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    @Override
    public final void onClick(View v) {
        send.senderMobileField.setText("");
        send.senderFirstNameField.setText("");
        send.senderLastNameField.setText("");
        send.senderAddress1Field.setText("");
        send.senderAddress2Field.setText("");
        send.senderAddress3Field.setText("");
        send.senderPincodeField.setText("");
        send.senderCityField.setText("");
        send.senderStateSpinner.setSelection(0);
        send.senderDialog.dismiss();
        // 0 is also the value CustomerEnrollListener sets when an enrolment needs no OTP.
        send.otpState = 0;
    }
}
