package com.solritra.dmrcmnmoneytransfer;

public final class AddBeneficiaryFinishCallback implements ClickCallback {
    public AddBeneficiaryFinishCallback(AddBeneficiaryResponseListener listener) {
        owner = listener;
    }

    public final AddBeneficiaryResponseListener owner;

    @Override
    public final void onClick() {
        // -1 is Activity.RESULT_OK, which tells the caller a beneficiary was added.
        owner.host.recipient.setResult(-1);
        owner.host.recipient.finish();
    }
}
