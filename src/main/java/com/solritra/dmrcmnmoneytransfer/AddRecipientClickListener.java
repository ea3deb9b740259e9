package com.solritra.dmrcmnmoneytransfer;

import android.content.Intent;
import android.view.View;

import com.norvalia.Constants;

/**
 * Click action for add recipient button
 */
public final class AddRecipientClickListener implements android.view.View.OnClickListener {
    public final DMRCMNBMTSend send;

    /**
     * Instantiates a new Add recipient click listener.
     *
     * @param send the send screen
     */
    public AddRecipientClickListener(DMRCMNBMTSend send) {
        this.send = send;
    }

    @Override
    public final void onClick(View v) {

        // The result comes back to the send screen under Constants.add_recepient_code.
        Intent intent = new Intent(send, DMRCMNAddRecipient.class);
        send.startActivityForResult(intent, Constants.add_recepient_code);

    }
}
