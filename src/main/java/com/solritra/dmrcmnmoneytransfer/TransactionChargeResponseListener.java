package com.solritra.dmrcmnmoneytransfer;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNSplitGeSe;

import org.json.JSONObject;

/**
 * Handles the charge reply for one row of a split transfer: the row takes its charge, and the
 * transfer OTP is sent so that the row can be sent.
 */
public final class TransactionChargeResponseListener extends DMRCMNBMTSend.Reply {
    public final int index;

    public TransactionChargeResponseListener(DMRCMNBMTSend send, int mode, int index) {
        super(send);
        this.index = index;
    }

    @Override
    void ok(JSONObject obj) throws Exception {
        DMRCMNSplitGeSe row = (DMRCMNSplitGeSe) send.splitList.get(index);
        row.setCharge(obj.getString("CHARGE"));
        row.setIsotpsend(true);
        send.splitAdapter.notifyItemChanged(index);
        new SendOtpClickListener(send).onClick(null);
    }
}
