/*
 * Opens a slide-animated, cancelable dialog from dmrcmn_oldbenlist. It makes that layout's acno
 * field and submit button visible. The button gets a SearchBeneficiaryClickListener that holds the
 * activity, this dialog and the field, and handles the submit.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvalia.customView.SmartInputField;

public final class OldBeneficiaryButtonListener implements View.OnClickListener {
    public OldBeneficiaryButtonListener(DMRCMNAddRecipient activity) {
        this.recipient = activity;
    }

    public final DMRCMNAddRecipient recipient;

    @Override
    public final void onClick(View v) {
        Dialog dialog = new Dialog(recipient, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dmrcmn_oldbenlist);
        dialog.setCancelable(true);

        // findViewById on the dialog searches only the dialog's layout, so this acno is a separate
        // view from the activity's acno field.
        SmartInputField otpInput = dialog.findViewById(R.id.acno);
        Button submitButton = dialog.findViewById(R.id.btnSubmit);
        submitButton.setVisibility(View.VISIBLE);
        otpInput.setVisibility(View.VISIBLE);

        submitButton.setOnClickListener(new SearchBeneficiaryClickListener(recipient, dialog, otpInput));

        dialog.show();
    }
}
