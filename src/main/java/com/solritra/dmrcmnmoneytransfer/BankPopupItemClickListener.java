/*
 * Reacts to a bank picked from the auto-complete popup. It finds the chosen name in the screen's
 * bankList and copies that bank's id, IFSC code and verification flag onto the DMRCMNAddRecipient
 * screen.
 */
package com.solritra.dmrcmnmoneytransfer;

import com.norvalia.kmpautotextview.KMPAutoComplTextView;
import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGeSe;

/**
 * On click action  for recipient bank item
 */
public final class BankPopupItemClickListener implements KMPAutoComplTextView.OnPopupItemClickListener {
    public final DMRCMNAddRecipient recipient;

    /**
     * Instantiates a new Bank popup item click listener.
     *
     * @param recipient the recipient
     */
    public BankPopupItemClickListener(DMRCMNAddRecipient recipient) {
        this.recipient = recipient;
    }


    @Override
    public final void onPopupItemClick(CharSequence name, int position) {
        if (!recipient.bankList.isEmpty()) {
            for (int i = 0; i < recipient.bankList.size(); i++) {
                // Every entry is checked and the loop does not break, so if two banks share a name
                // the last one wins; with no match, bankId, the IFSC text and btnVerify keep their
                // earlier values.
                if (((DMRCMNBankGeSe) recipient.bankList.get(i)).getBankName().contentEquals(name)) {
                    recipient.bankId = ((DMRCMNBankGeSe) recipient.bankList.get(i)).getBankId();
                    recipient.ifsc.setText(((DMRCMNBankGeSe) recipient.bankList.get(i)).getIFSCCode());
                    // btnVerify is enabled only when getAccountVerification() is nonzero; a bank
                    // with 0 leaves it disabled.
                    recipient.btnVerify.setEnabled(((DMRCMNBankGeSe) recipient.bankList.get(i)).getAccountVerification() != 0);
                }
            }
        }
    }
}
