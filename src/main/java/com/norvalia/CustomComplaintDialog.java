/*
 * Lets the user raise a complaint for one transaction from a dialog. The transaction number and
 * customer mobile travel in the fragment's arguments and are read back in onCreateView; tapping
 * submit checks the remark and connectivity, then sendComplaint builds the XML request and posts
 * it through AsyncTaskCommon.send. The outcome is read from ResponseString's shared status fields
 * in the callback.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;

/**
 * Raises a complaint for one transaction: shows its number and the customer's mobile, takes a remark
 * and sends it to the server (REQTYPE CMPL, method ComplaintRegister).
 */
public class CustomComplaintDialog extends DialogFragment {

    private Context context;
    private String trnNo;
    private String customerMob;

    public CustomComplaintDialog() {
    }

    /**
     * Values go into the arguments Bundle, which the platform restores when it rebuilds the
     * fragment through the empty constructor.
     */
    public CustomComplaintDialog(Context context, String trnNo, String customerMob) {
        Bundle args = new Bundle();
        args.putString("trnNo", trnNo);
        args.putString("customerMob", customerMob);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Read without a check, so the dialog must be built with the three-argument constructor.
        trnNo = getArguments().getString("trnNo");
        customerMob = getArguments().getString("customerMob");

        View rootView = inflater.inflate(R.layout.custom_complaint_dialog, null, false);
        getDialog().setTitle("Complaint");
        TextView txtTrnNo = rootView.findViewById(R.id.cmp_trnno);
        final EditText edtRemarks = rootView.findViewById(R.id.cmp_remarks);
        Button btnSubmit = rootView.findViewById(R.id.cmp_submit);
        txtTrnNo.setText("Trn No : " + trnNo + "\nCustomer No : " + customerMob);

        btnSubmit.setOnClickListener(v -> {
            String remarks = edtRemarks.getText().toString().trim();
            // The remark is trimmed first, so all-space input counts as empty; the field shows an
            // error and the dialog stays open.
            if (remarks.isEmpty()) {
                edtRemarks.setError("Please Enter Remarks");
                return;
            }
            if (!BasePage.isInternetConnected(context)) {
                BasePage.toastValidationMessage(context, context.getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                return;
            }
            sendComplaint(remarks);
        });
        return rootView;
    }

    private void sendComplaint(String remarks) {
        // Each value is HTML-encoded, so a remark like A&B<x> goes out as A&amp;B&lt;x&gt; and
        // can't break the XML.
        String xml = "<MRREQ>" + AsyncTaskCommon.credentials("CMPL") + "<TRNNO>" + TextUtils.htmlEncode(trnNo) + "</TRNNO><CUSTOMERNO>"
                + TextUtils.htmlEncode(customerMob) + "</CUSTOMERNO><REMARKS>" + TextUtils.htmlEncode(remarks) + "</REMARKS></MRREQ>";
        BasePage.showProgressDialog(context);
        AsyncTaskCommon.send("ComplaintRegister", xml, response -> {
            BasePage.closeProgressDialog();
            // The progress dialog closes first in both branches; on "0" the dialog dismisses,
            // otherwise it stays open for another try.
            if ("0".equals(ResponseString.getStcode())) {
                BasePage.toastValidationMessage(context, ResponseString.getStmsg(), com.example.commonutils.R.drawable.success);
                dismiss();
            } else {
                BasePage.toastValidationMessage(context, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
            }
        });
    }
}
