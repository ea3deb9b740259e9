/*
 * Lets the member pick a from date, a to date and a payment status, and optionally type a card
 * number and a customer mobile. It then posts a SOAP request and lists the payments that come
 * back. The two Calendars and the date TextViews are kept in step, and the request reads the
 * TextViews' text. The reply rows are added to reportRows, which the RecyclerView adapter shares,
 * so every change to that list is followed by notifyDataSetChanged.
 */
package com.jalvilor;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jalvilor.adapter.AdapterCreditCardReport;
import com.jalvilor.databinding.ActivityCreditCardReortBinding;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Report of the credit card bill payments: a date range, a status and optional card and customer mobile
 * filters, then the payments the server finds.
 */
public class CreditCardReort extends BaseActivity {

    ActivityCreditCardReortBinding binding;
    /**
     * Indexed by spinner position; the request sends position - 1, so "All" is -1 and the others are the
     * payment status codes 0 pending, 1 success, 2 failed, 3 refunded, 4 hold.
     */
    final String[] statusListName = {"All", "Pending", "Success", "Failed", "Refunded", "Hold"};
    /**
     * Both dates start at the moment the screen opens, so the default range covers only today.
     */
    final Calendar fromDate = Calendar.getInstance(), toDate = Calendar.getInstance();
    /**
     * This same list object is handed to AdapterCreditCardReport, so clearing or filling it
     * changes what the RecyclerView shows once the adapter is notified.
     */
    final ArrayList<CreditCardListGeSe> reportRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreditCardReortBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        updateToolbarTitle("Credit Card Report");

        binding.cctrnStatus.setAdapter(new ArrayAdapter<>(this, R.layout.dmrcmn_report_status_row, statusListName));
        binding.rvReport.setLayoutManager(new LinearLayoutManager(this));
        binding.rvReport.setAdapter(new AdapterCreditCardReport(reportRows));
        // The initial text must be written here because the request sends the TextView text, not
        // the Calendar.
        showDate(binding.setTrnFromdate, fromDate);
        showDate(binding.setTrnTodate, toDate);
        binding.setTrnFromdate.setOnClickListener(v -> pickDate(binding.setTrnFromdate, fromDate));
        binding.setTrnTodate.setOnClickListener(v -> pickDate(binding.setTrnTodate, toDate));
        binding.btnCcreport.setOnClickListener(v -> requestReport());
    }

    /**
     * Opens the picker at the Calendar's current day. The chosen day is written back into that
     * same Calendar, which validation reads, and into the TextView, which the request sends.
     */
    private void pickDate(TextView view, Calendar date) {
        new DatePickerDialog(this, (picker, year, month, day) -> {
            date.set(year, month, day);
            showDate(view, date);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Shows the date as d/M/yyyy, the form the request sends. */
    private static void showDate(TextView view, Calendar date) {
        // Calendar.MONTH is zero-based, hence the + 1. Day and month are not zero-padded, so the
        // ninth day of the second month starts with "9/2/".
        view.setText(date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.YEAR));
    }

    private void requestReport() {
        // Months are passed one-based to match the shown text. When validation fails, no request
        // is sent and the previous rows stay on screen.
        if (!validateDate(this, fromDate.get(Calendar.MONTH) + 1, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.DAY_OF_MONTH),
                toDate.get(Calendar.MONTH) + 1, toDate.get(Calendar.YEAR), toDate.get(Calendar.DAY_OF_MONTH), "validatebothFromToDate")) {
            return;
        }
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
            return;
        }
        // The old rows are cleared before the call, so a failed request leaves an empty list
        // rather than results for other filters.
        reportRows.clear();
        binding.rvReport.getAdapter().notifyDataSetChanged();
        showProgressDialog(this);
        // The status is sent as spinner position minus one: "All" at 0 becomes -1, and "Hold" at 5
        // becomes 4. Card and mobile are html-encoded so characters such as < or & cannot break
        // the XML. Empty fields are sent as empty elements.
        String soapreq = soapRequestdata("<MRREQ>" + AsyncTaskCommon.credentials("CCBPPOTRP")
                + "<FDT>" + binding.setTrnFromdate.getText() + "</FDT><TDT>" + binding.setTrnTodate.getText() + "</TDT>"
                + "<ST>" + (binding.cctrnStatus.getSelectedItemPosition() - 1) + "</ST>"
                + "<CRDNO>" + TextUtils.htmlEncode(binding.edtCcno.getText().toString().trim()) + "</CRDNO>"
                + "<CSTMNO>" + TextUtils.htmlEncode(binding.edtMobileno.getText().toString().trim()) + "</CSTMNO></MRREQ>", "CCBPPO_TransactionReport");

        // The envelope's bytes are posted with the SOAP 1.2 content type. The tag names the
        // request so it can be told apart from others.
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapreq.getBytes())
                .setPriority(Priority.HIGH)
                .setTag("CCBPPO_TransactionReport")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        try {
                            JSONObject t = AsyncTaskCommon.mrresp(response);
                            // STMSG holds an array of rows on success and a plain message
                            // otherwise. A non-zero code or a non-array STMSG shows that message
                            // and adds no rows.
                            if (t.getInt("STCODE") != 0 || !(t.get("STMSG") instanceof JSONArray)) {
                                showErrorDialog(CreditCardReort.this, t.getString("STMSG"));
                                return;
                            }
                            JSONArray rows = t.getJSONArray("STMSG");
                            // Every field is read with getString. A row missing any key throws,
                            // and the catch below shows the common error.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                CreditCardListGeSe payment = new CreditCardListGeSe();
                                payment.setTrnId(row.getString("TRNID"));
                                payment.setTrnDate(row.getString("TRNDATE"));
                                payment.setBankName(row.getString("BANKNAME"));
                                payment.setCardNo(row.getString("CRDNO"));
                                payment.setCustomerMob(row.getString("CSTMNO"));
                                payment.setAmount(row.getString("AMT"));
                                payment.setStatus(row.getString("STATUS"));
                                reportRows.add(payment);
                            }
                            binding.rvReport.getAdapter().notifyDataSetChanged();
                        } catch (Exception ex) {
                            showErrorDialog(CreditCardReort.this, getResources().getString(com.example.commonutils.R.string.common_error));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network and HTTP failures do not reach the parsing code; they only show
                        // the common error.
                        showErrorDialog(CreditCardReort.this, getResources().getString(com.example.commonutils.R.string.common_error));
                    }
                });
    }
}
