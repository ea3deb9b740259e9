/*
 * Records which RD service package matches the chosen device type. Both info views are hidden, the
 * spinner label is looked up in serviceMap into selectedService for the fingerprint capture, and
 * the value is saved under the selectedservies string key.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class ServiceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DMRCMNBMTSend sendActivity;
    public final SharedPreferences preferences;

    public ServiceSelectedListener(DMRCMNBMTSend sendActivity, SharedPreferences preferences) {
        this.sendActivity = sendActivity;
        this.preferences = preferences;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        sendActivity.faceInfoView.setVisibility(View.GONE);
        sendActivity.fingerInfoView.setVisibility(View.GONE);

        // The label is read from deviceTypeSpinner itself rather than from the adapterView or
        // position arguments. A label not found in serviceMap yields null.
        String selectedKey = sendActivity.deviceTypeSpinner.getSelectedItem().toString();
        sendActivity.selectedService = sendActivity.serviceMap.get(selectedKey);

        if (sendActivity.getPreferences(Context.MODE_PRIVATE) != null) {
            // The value is written to the preferences passed to the constructor, not to the
            // getPreferences(Context.MODE_PRIVATE) result tested above.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(sendActivity.getString(com.example.commonutils.R.string.selectedservies), sendActivity.selectedService);
            // apply saves in the background and reports no result.
            editor.apply();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
