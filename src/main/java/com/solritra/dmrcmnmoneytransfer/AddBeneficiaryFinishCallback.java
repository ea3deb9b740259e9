/*
 * Closes the add-recipient screen when the success dialog invokes it, reaching the activity
 * through owner.host.recipient and setting RESULT_OK before finishing.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Activity;

public final class AddBeneficiaryFinishCallback implements ClickCallback {
    public AddBeneficiaryFinishCallback(AddBeneficiaryResponseListener listener) {
        owner = listener;
    }

    public final AddBeneficiaryResponseListener owner;

    @Override
    public final void onClick() {
        // RESULT_OK tells the caller a beneficiary was added.
        owner.host.recipient.setResult(Activity.RESULT_OK);
        owner.host.recipient.finish();
    }
}
