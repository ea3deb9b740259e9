package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;

/**
 * Raises a complaint on a transaction: the member describes the problem and the server records it.
 */
public class CustomComplaintDialog extends DialogFragment {

    private final Context context;
    private final String trnNo, customerMob;

    public CustomComplaintDialog(Context context, String trnNo, String customerMob) {
        this.context = context;
        this.trnNo = trnNo;
        this.customerMob = customerMob;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.complaint_dialog, container, false);
        getDialog().setTitle(getString(R.string.lbl_complaint) + " " + trnNo + " (" + customerMob + ")");
        EditText complaint = rootView.findViewById(R.id.complaint_text);
        rootView.findViewById(R.id.btn_complaint).setOnClickListener(v -> {
            String text = complaint.getText().toString().trim();
            if (text.isEmpty()) {
                complaint.setError(getString(R.string.hint_complaint));
                return;
            }
            new AsyncTaskCommon(context, result -> {
                if ("0".equals(ResponseString.getStcode())) {
                    dismiss();
                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), com.example.commonutils.R.drawable.success);
                } else {
                    BasePage.toastValidationMessage(context, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
                }
            }, trnNo, text).onPreExecute("RegisterComplaint");
        });
        return rootView;
    }
}
