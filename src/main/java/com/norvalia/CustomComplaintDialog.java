package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.json.JSONObject;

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

    public CustomComplaintDialog(Context context, String trnNo, String customerMob) {
        this.context = context;
        this.trnNo = trnNo;
        this.customerMob = customerMob;
        Bundle args = new Bundle();
        args.putString("trnNo", trnNo);
        args.putString("customerMob", customerMob);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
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
        String xml = "<MRREQ><REQTYPE>CMPL</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd().trim()
                + "</SMSPWD><TRNNO>" + trnNo + "</TRNNO><CUSTOMERNO>" + customerMob + "</CUSTOMERNO><REMARKS>" + remarks + "</REMARKS></MRREQ>";
        BasePage.showProgressDialog(context);
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(BasePage.soapRequestdata(xml, "ComplaintRegister").getBytes())
                .setTag("ComplaintRegister")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        BasePage.closeProgressDialog();
                        try {
                            JSONObject reply = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            if (reply.getInt("STCODE") == 0) {
                                BasePage.toastValidationMessage(context, reply.getString("STMSG"), com.example.commonutils.R.drawable.success);
                                dismiss();
                            } else {
                                BasePage.toastValidationMessage(context, reply.getString("STMSG"), com.example.commonutils.R.drawable.error);
                            }
                        } catch (Exception e) {
                            BasePage.toastValidationMessage(context, context.getString(com.example.commonutils.R.string.common_error), com.example.commonutils.R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        BasePage.closeProgressDialog();
                        BasePage.toastValidationMessage(context, context.getString(com.example.commonutils.R.string.common_error), com.example.commonutils.R.drawable.error);
                    }
                });
    }
}
