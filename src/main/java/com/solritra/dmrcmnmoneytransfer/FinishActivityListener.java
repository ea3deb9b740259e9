package com.solritra.dmrcmnmoneytransfer;

public final class FinishActivityListener implements ClickCallback {
    public final SubmitOtpResponseListener owner;

    public FinishActivityListener(SubmitOtpResponseListener submitOtpResponseListener) {
        this.owner = submitOtpResponseListener;
    }

    /**
     * -1 is RESULT_OK, so the calling screen is told the recipient was added before this one
     * closes.
     */
    public final void onClick() {
        this.owner.owner.recipient.setResult(-1);
        this.owner.owner.recipient.finish();
    }
}
