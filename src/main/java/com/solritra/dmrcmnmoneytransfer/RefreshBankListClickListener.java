/*
 * Reloads the add-recipient screen's bank list by calling its fetchBankList. The listener holds no
 * state beyond that screen.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;

public final class RefreshBankListClickListener implements View.OnClickListener {
    public final DMRCMNAddRecipient recipient;

    public RefreshBankListClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }

    public final void onClick(View view) {
        this.recipient.fetchBankList();
    }
}
