/*
 * Adjusts the KYC form when the mode spinner changes. Each selection clears pidData and hides the
 * info views, the device row and the device spinner. Positions 3 and 2 then show their own rows.
 * Other positions leave the mobile and Aadhaar rows as they were.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.view.View;
import android.widget.AdapterView;

public final class ModeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DMRCMNBMTSend sendActivity;

    public ModeSelectedListener(DMRCMNBMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        sendActivity.pidData = "";
        sendActivity.faceInfoView.setVisibility(View.GONE);
        sendActivity.fingerInfoView.setVisibility(View.GONE);
        sendActivity.deviceRow.setVisibility(View.GONE);
        sendActivity.deviceTypeSpinner.setVisibility(View.GONE);
        // Position 3 shows the device and Aadhaar rows but keeps the device spinner and mobile row
        // hidden. Position 2 shows the mobile row, device row and device spinner, and hides the
        // Aadhaar row.
        if (position == 3) {
            sendActivity.mobileRow.setVisibility(View.GONE);
            sendActivity.deviceRow.setVisibility(View.VISIBLE);
            sendActivity.deviceTypeSpinner.setVisibility(View.GONE);
            sendActivity.aadhaarRow.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            sendActivity.mobileRow.setVisibility(View.VISIBLE);
            sendActivity.deviceRow.setVisibility(View.VISIBLE);
            sendActivity.deviceTypeSpinner.setVisibility(View.VISIBLE);
            sendActivity.aadhaarRow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
