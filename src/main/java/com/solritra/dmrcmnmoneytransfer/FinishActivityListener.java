package com.solritra.dmrcmnmoneytransfer;

import android.app.Activity;

public final class FinishActivityListener implements ClickCallback {
    public final SubmitAboOtpResponseListener owner;

    public FinishActivityListener(SubmitAboOtpResponseListener owner) {
        this.owner = owner;
    }

    /**
     * RESULT_OK tells the calling screen that the recipient was added before this one closes.
     */
    public final void onClick() {
        this.owner.owner.recipient.setResult(Activity.RESULT_OK);
        this.owner.owner.recipient.finish();
    }
}
