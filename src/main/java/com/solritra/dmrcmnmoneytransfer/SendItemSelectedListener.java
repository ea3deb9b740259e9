/*
 * Applies the bank gateway chosen in a spinner. The item's gateway name goes into the static
 * DMRCMNBMTSend.bankPartnerCode, which fills the charge request's BNKPP field, and its id picks
 * the key and token strings kept on the activity.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;
import android.widget.AdapterView;

import com.solritra.dmrcmnmoneytransfer.Beans.DMRCMNBankGatewayGeSe;

public final class SendItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DMRCMNBMTSend activity;

    public SendItemSelectedListener(DMRCMNBMTSend activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        DMRCMNBankGatewayGeSe gatewayBean = activity.bankAdapter.getItem(position);
        DMRCMNBMTSend.bankPartnerCode = gatewayBean.getAPIGatewayName();
        DMRCMNBMTSend.selectedGatewayId = gatewayBean.getGatewayId();

        // Gateway 1 and the fallback branch set both key and token. Gateway 3 sets only the token,
        // so gatewayKey keeps its earlier value.
        if (DMRCMNBMTSend.selectedGatewayId == 1) {
            activity.gatewayKey = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw=";
            activity.gatewayToken = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw=";
        } else if (DMRCMNBMTSend.selectedGatewayId == 3) {
            activity.gatewayToken = "TF/lfPuh1n4ZY1xizYpqikIBm+gv65r51MFNek4uwNw=";
        } else {
            activity.gatewayKey = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A=";
            activity.gatewayToken = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=";
        }
    }

    /**
     * Clearing the selection changes nothing, so the values from the last chosen gateway stay in
     * place.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
