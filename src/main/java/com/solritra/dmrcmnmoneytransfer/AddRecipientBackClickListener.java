/*
 * Sends a click on the add-recipient back control to the screen's back dispatcher, so it behaves
 * like the system back action.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

import com.example.commonutils.SafeClickListener;

public final class AddRecipientBackClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public AddRecipientBackClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public final void onClick(View v) {
        // A false result from SafeClickListener.checkValidation() drops the click before any
        // navigation.
        if (!SafeClickListener.checkValidation()) return;
        recipient.getOnBackPressedDispatcher().onBackPressed();
    }
}
