/*
 * Starts the fingerprint device flow. It hides both info views and clears earlier PID data, then
 * requires a device type to be chosen. It sends the rdservice fingerprint INFO intent, limited to
 * the selected service package, through a chooser, and the result returns under fingerRequestCode.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Intent;
import android.view.View;

public final class FingerprintCaptureClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend sendActivity;

    public FingerprintCaptureClickListener(DMRCMNBMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }

    @Override
    public final void onClick(View view) {
        sendActivity.faceInfoView.setVisibility(View.GONE);
        sendActivity.fingerInfoView.setVisibility(View.GONE);
        sendActivity.pidData = "";

        // Position 0 counts as no device chosen, and the spinner gets focus so the user can pick
        // one.
        if (sendActivity.deviceTypeSpinner.getSelectedItemPosition() == 0) {
            DMRCMNBasePage.showErrorDialog(sendActivity, "Please Select Device Type");
            sendActivity.deviceTypeSpinner.requestFocus();
            return;
        }

        try {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            // selectedService is set by ServiceSelectedListener from serviceMap when a device type
            // is picked.
            intent.setPackage(sendActivity.selectedService);

            String title = "Select app for fingerprint capture";
            Intent chooser = Intent.createChooser(intent, title);

            sendActivity.startActivityForResult(chooser, sendActivity.fingerRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
