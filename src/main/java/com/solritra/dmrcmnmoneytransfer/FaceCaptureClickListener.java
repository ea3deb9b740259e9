/*
 * Starts face capture. In kycMode 3 it shows a toast and stops. Otherwise it hides both info
 * views, clears earlier PID data, and opens the face RD capture intent through a chooser. The
 * activity's PID options are passed as the request extra, and the result returns to the activity
 * under faceRequestCode.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

public final class FaceCaptureClickListener implements View.OnClickListener {
    public final DMRCMNBMTSend sendActivity;

    public FaceCaptureClickListener(DMRCMNBMTSend sendActivity) {
        this.sendActivity = sendActivity;
    }
    @Override
    public final void onClick(View view) {
        if (DMRCMNBMTSend.kycMode == 3) {
            Toast.makeText(sendActivity, "Face KYC Not Available in NSDL", Toast.LENGTH_SHORT).show();
            return;
        }

        sendActivity.faceInfoView.setVisibility(View.GONE);
        sendActivity.fingerInfoView.setVisibility(View.GONE);
        // Clearing pidData here makes EkycClickListener refuse to submit until a new capture fills
        // it again.
        sendActivity.pidData = "";

        Intent intent = new Intent("in.gov.uidai.rdservice.face.CAPTURE");
        intent.setPackage("in.gov.uidai.facerd");

        String transactionId = Integer.toString((new Random(System.nanoTime())).nextInt(90000000) + 10000000);
        intent.putExtra("request", sendActivity.getPidOptions());

        String title = "Select app for face capture";
        Intent chooser = Intent.createChooser(intent, title);
        sendActivity.startActivityForResult(chooser, sendActivity.faceRequestCode);
    }
}
