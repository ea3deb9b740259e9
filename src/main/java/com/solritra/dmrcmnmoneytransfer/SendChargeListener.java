package com.solritra.dmrcmnmoneytransfer;

import org.json.JSONObject;

/**
 * Handles the transaction-charge reply for a whole transfer. On success the charge is kept and the
 * confirm sheet opens for the amount and mode.
 */
public final class SendChargeListener extends DMRCMNBMTSend.Reply {
    public final int mode;
    public final String amount;

    public SendChargeListener(DMRCMNBMTSend send, int mode, String amount) {
        super(send);
        this.mode = mode;
        this.amount = amount;
    }

    @Override
    void ok(JSONObject obj) throws Exception {
        send.transactionCharge = obj.getString("CHARGE");
        send.showConfirmSheet(mode, amount);
    }
}
