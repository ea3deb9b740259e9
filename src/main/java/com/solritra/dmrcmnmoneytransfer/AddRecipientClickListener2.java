package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class AddRecipientClickListener2 implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public AddRecipientClickListener2(DMRCMNAddRecipient dMRCMNAddRecipient) {
        this.recipient = dMRCMNAddRecipient;
    }

    /**
     * Only reloads the bank list and leaves the form fields as they are.
     */
    public final void onClick(View view) {
        this.recipient.fetchBankList();
    }
}
