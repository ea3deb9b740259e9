/*
 * Handles a click by calling generateOtp(true) on the DMRCMNAddRecipient screen it was built with;
 * it keeps no state of its own.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class RequestOtpClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public RequestOtpClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    @Override
    public final void onClick(View v) {
        recipient.generateOtp(true);
    }
}
