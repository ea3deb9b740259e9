/*
 * Shows a money-transfer transaction report screen. The user picks a date range, a status and
 * optional sender or recipient mobile numbers, and can then fetch matching transactions. The date
 * range lives in static fields: onCreate sets it to today, onDateSet replaces it, and getReports
 * reads it. getReports checks the inputs and builds a JSON request through sRequestClass. It wraps
 * that request in a SOAP envelope, posts it to DMRService.asmx and turns the JSON inside the reply
 * into RPAMTReportGeSe beans. Those beans are then copied into CardItem rows that
 * RPAMTReportAdapter shows in the RecyclerView.
 */
package com.solritra.rpamoneytransfer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.Constants;
import com.norvalia.location.LocationPermissionActivity;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.example.commonutils.SafeClickListener;
import com.solritra.rpamoneytransfer.Beans.RPAMTReportGeSe;
import com.solritra.rpamoneytransfer.RPAMTCardsClass.CardItem;
import com.solritra.rpamoneytransfer.adapter.RPAMTReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RPAMTReport extends RPABasePage implements DatePickerDialog.OnDateSetListener {
    /**
     * The order of these entries matters, because getReports subtracts one from the spinner
     * position to get the status code: "All Status" becomes -1, "Pending" becomes 0, and so on up
     * to "Hold", which becomes 4.
     */
    String[] mtStatus = {"All Status","Pending", "Success", "Failed", "Refund", "Hold"};
    /**
     * Because these are static, every instance of the screen shares them; onCreate resets them to
     * today, and months are kept 1-based (January is 1).
     */
    private static int fromday,frommonth,fromyear,today,tomonth,toyear;
    /**
     * Captured once in onCreate, so the picker always opens on the creation date, not on the last
     * range chosen.
     */
    Calendar cal;
    TextView txtFromDate;
    Spinner  sp_status;
    Button btnSubmit;
    String currentDate;
    private RPAMTReportAdapter mCardAdapter;
    private RecyclerView rcReports;
    private EditText editRecepientMob,editSenderMob;
    /**
     * Reused across submits; each successful response clears it before refilling it.
     */
    List<CardItem> listOfReports = new ArrayList<>();

    /**
     * Hides the support action bar and uses the layout's own header views instead: it sets the
     * title text, hides the default toolbar row and wires the back arrow.
     */
    void initActionBar() {
        ImageView img_back;
        TextView hometitle;
        LinearLayout ll_default_tool;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        ll_default_tool = findViewById(com.norvalia.R.id.ll_default_tool);

        hometitle = findViewById(com.norvalia.R.id.hometitle);
        img_back = findViewById(com.norvalia.R.id.back);
        // Concatenating with an empty string turns whatever Constants.title holds into text for
        // the TextView.
        hometitle.setText(""+ Constants.title);
        ll_default_tool.setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // When SafeClickListener.checkValidation returns false, the click is ignored and no
            // back navigation happens.
            if(!SafeClickListener.checkValidation())
                return;
            RPAMTReport.this.getOnBackPressedDispatcher().onBackPressed();
        } });
    }

    /**
     * Needed for getFragmentManager, the framework fragment manager, which the date picker dialog
     * is shown on and looked up from in onResume.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpa_mtreportinput);
        LocationPermissionActivity.initBackPress(this,null);

        initActionBar();

        txtFromDate = findViewById(R.id.fromDate);
        sp_status = findViewById(R.id.mtStatus);

        editRecepientMob = findViewById(R.id.recepientMob);
        editSenderMob = findViewById(R.id.senderMob);

        rcReports = findViewById(R.id.rv_reports);
        btnSubmit = findViewById(R.id.btn_submit);

        cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to store it 1-based; month index 2 is
        // stored as 3.
        fromyear = cal.get(Calendar.YEAR);
        frommonth = cal.get(Calendar.MONTH)+1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);

        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // The initial range runs from today to today, shown as day/month/year without zero
        // padding, for example "5/3/Y - 5/3/Y".
        currentDate = fromday+"/"+frommonth+"/"+fromyear+" - "+today+"/"+tomonth+"/"+toyear;
        txtFromDate.setText(currentDate);

        ArrayAdapter<String> statusAdapter;
        statusAdapter = new ArrayAdapter<>(
                this, R.layout.rpa_report_status_row, mtStatus);
        sp_status.setAdapter(statusAdapter);

        txtFromDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The picker takes the zero-based month straight from cal; the tag
                // "Datepickerdialog" must match the lookup in onResume.
                DatePickerDialog dpd = DatePickerDialog.newInstance(RPAMTReport.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) );
                dpd.setAutoHighlight(true);
                dpd.setAllowEnterTransitionOverlap(true);
                dpd.setAllowReturnTransitionOverlap(true);
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request built from whatever the fields and date range hold
                // at that moment.
                getReports();
            }
        });
    }
    /**
     * Checks the inputs, then sends the report request without blocking; the results are handled
     * later in the StringRequestListener callbacks. Any check that fails shows a dialog and
     * returns before a request is made.
     */
    private void getReports() {
        String fDate, tDate;
        int selctedStatus;
        int selStat;

        String senderMobile, recepientMobile;

        // The dates are formatted as day/month/year without padding, in the same order shown in
        // txtFromDate.
        fDate = fromday+"/"+frommonth+"/"+fromyear;
        tDate = today+"/"+tomonth+"/"+toyear;
        // Position 0 is "All Status".
        selStat = sp_status.getSelectedItemPosition();

        // "All Status" maps to -1, the others to their index among the real statuses
        selctedStatus = selStat - 1;

        senderMobile = editSenderMob.getText().toString();
        recepientMobile = editRecepientMob.getText().toString();

        // An empty mobile field means no filter; a non-empty one must be exactly 10 characters
        // long, and only its length is checked.
        if (!senderMobile.isEmpty()) {
            if (senderMobile.length() != 10) {
                showErrorDialog(RPAMTReport.this, "Please Enter 10 Digit Sender Mobile No");
                return;
            }
        }

        if (!recepientMobile.isEmpty()) {
            if (recepientMobile.length() != 10) {
                showErrorDialog(RPAMTReport.this, "Please Enter 10 Digit Recepient Mobile No");
                return;
            }
        }

        BasePage objUtils=new BasePage();
        // validateDate takes month, year and day in that order for each end of the range; a false
        // result stops the request.
        boolean isValid = objUtils.validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate");
        if (!isValid) {
            return;
        }

        // call mtReport
        try
        {
            // Connectivity is checked before the progress dialog is shown, so a failed check
            // leaves no spinner open.
            if (!BasePage.isInternetConnected(RPAMTReport.this)) {
                showErrorDialog(RPAMTReport.this, getResources().getString(com.example.commonutils.R.string.checkinternet));
                return;
            }

            final ArrayList<RPAMTReportGeSe> reportArray = new ArrayList<>();
            // The recipient number is passed before the sender number, followed by two empty
            // strings.
            String mtReportJSON = sRequestClass.getMTReport("NTRP", fDate,tDate, selctedStatus , recepientMobile,senderMobile,"","");

            objUtils=new BasePage();
            // Wraps the JSON into a SOAP body for the RPA_TransactionReport operation; the same
            // name is used as the request tag.
            String soapReq = objUtils.soapRequestdata(mtReportJSON, "RPA_TransactionReport");

            // Dismissed in onResponse only after STCODE has been read.
            BasePage.showProgressDialog(RPAMTReport.this);

            // The SOAP text is sent as raw bytes with a SOAP 1.2 content type, and the reply is
            // read back as a plain string.
            AndroidNetworking.post(CommonSettingGeSe.getURL() + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapReq.getBytes())
                    .setTag("RPA_TransactionReport")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            String jsonText;

                            if(!response.isEmpty()){
                                try {
                                    // the JSON payload is embedded in the SOAP response
                                    int cni, cnl;
                                    // The JSON is cut from the first '{' to the last '}', so
                                    // "<r>{"MRRESP":{...}}</r>" yields {"MRRESP":{...}}. If the
                                    // reply has no '{', indexOf returns -1, substring throws, and
                                    // the catch below shows the generic error.
                                    cni = response.indexOf("{");
                                    cnl = response.lastIndexOf("}");
                                    jsonText = response.substring(cni, cnl+1);

                                    JSONObject jsonRootObject = new JSONObject(jsonText);
                                    // A missing MRRESP object or STCODE makes these getters throw,
                                    // which falls into the same catch.
                                    JSONObject jsonChildObject = jsonRootObject.getJSONObject("MRRESP");

                                    final int resCode;

                                    resCode = jsonChildObject.getInt("STCODE");

                                    BasePage.closeProgressDialog();
                                    Log.d("DevLog",jsonChildObject.toString());

                                    // STCODE 0 means STMSG holds report data; any other code means
                                    // STMSG holds an error message.
                                    if(resCode == 0){

                                        // STMSG is an array for several records, an object for a single one
                                        Object stmsg = jsonChildObject.get("STMSG");
                                        // If STMSG is neither an array nor an object, no entries
                                        // are added and the list is shown empty.
                                        if(stmsg instanceof JSONArray) {
                                            JSONArray jsonChildArrayData = jsonChildObject.getJSONArray("STMSG");

                                            for (int i = 0; i < jsonChildArrayData.length(); i++) {

                                                JSONObject jsonChildObjData = jsonChildArrayData.getJSONObject(i);

                                                RPAMTReportGeSe reportEntry = new RPAMTReportGeSe();
                                                // getString and getLong throw when a key is absent,
                                                // so each of TID through RNO is required; one
                                                // missing key aborts the whole response with the
                                                // generic error.
                                                reportEntry.setTransactionID(jsonChildObjData.getString("TID"));
                                                reportEntry.setTransactionDate(jsonChildObjData.getString("TD"));
                                                reportEntry.setCustomerName(jsonChildObjData.getString("CN"));
                                                reportEntry.setCustomerMobileNo(jsonChildObjData.getString("CM"));
                                                reportEntry.setRecipientName(jsonChildObjData.getString("RN"));
                                                reportEntry.setRecipientMobileNo(jsonChildObjData.getString("RM"));
                                                reportEntry.setBankName(jsonChildObjData.getString("BN"));
                                                reportEntry.setAccountNo(jsonChildObjData.getString("AC"));
                                                reportEntry.setAmount(jsonChildObjData.getString("AMT"));
                                                reportEntry.setBankRefNo(jsonChildObjData.getString("UTR"));
                                                reportEntry.setTransactionFee(jsonChildObjData.getString("FEE"));
                                                reportEntry.setChannel(jsonChildObjData.getString("CH"));
                                                reportEntry.setStatus(jsonChildObjData.getString("ST"));
                                                reportEntry.setRemarks(jsonChildObjData.getString("REM"));
                                                // RNO is read as a number, unlike the other fields,
                                                // which are kept as strings.
                                                reportEntry.setRecipientNo(jsonChildObjData.getLong("RNO"));

                                                // The four B-prefixed fields are optional; when
                                                // absent, the bean keeps whatever default its fields
                                                // start with.
                                                if (jsonChildObjData.has("BTID"))
                                                    reportEntry.setBTrnID(jsonChildObjData.getString("BTID"));

                                                if (jsonChildObjData.has("BUTR"))
                                                    reportEntry.setBBankRefNo(jsonChildObjData.getString("BUTR"));

                                                if (jsonChildObjData.has("BAMT"))
                                                    reportEntry.setBatchAmount(jsonChildObjData.getString("BAMT"));

                                                if (jsonChildObjData.has("BNO"))
                                                    reportEntry.setBatchNo(jsonChildObjData.getString("BNO"));

                                                reportArray.add(reportEntry);
                                            }
                                        }else if (stmsg instanceof JSONObject) {
                                            // A single record arrives as a bare object and goes
                                            // through the same mapping as one element of the array
                                            // branch.
                                            JSONObject jsonChildObjData = jsonChildObject.getJSONObject("STMSG");

                                            RPAMTReportGeSe reportEntry = new RPAMTReportGeSe();
                                            reportEntry.setTransactionID(jsonChildObjData.getString("TID"));
                                            reportEntry.setTransactionDate(jsonChildObjData.getString("TD"));
                                            reportEntry.setCustomerName(jsonChildObjData.getString("CN"));
                                            reportEntry.setCustomerMobileNo(jsonChildObjData.getString("CM"));
                                            reportEntry.setRecipientName(jsonChildObjData.getString("RN"));
                                            reportEntry.setRecipientMobileNo(jsonChildObjData.getString("RM"));
                                            reportEntry.setBankName(jsonChildObjData.getString("BN"));
                                            reportEntry.setAccountNo(jsonChildObjData.getString("AC"));
                                            reportEntry.setAmount(jsonChildObjData.getString("AMT"));
                                            reportEntry.setBankRefNo(jsonChildObjData.getString("UTR"));
                                            reportEntry.setTransactionFee(jsonChildObjData.getString("FEE"));
                                            reportEntry.setChannel(jsonChildObjData.getString("CH"));
                                            reportEntry.setStatus(jsonChildObjData.getString("ST"));
                                            reportEntry.setRemarks(jsonChildObjData.getString("REM"));
                                            reportEntry.setRecipientNo(jsonChildObjData.getLong("RNO"));

                                            if (jsonChildObjData.has("BTID"))
                                                reportEntry.setBTrnID(jsonChildObjData.getString("BTID"));

                                            if (jsonChildObjData.has("BUTR"))
                                                reportEntry.setBBankRefNo(jsonChildObjData.getString("BUTR"));

                                            if (jsonChildObjData.has("BAMT"))
                                                reportEntry.setBatchAmount(jsonChildObjData.getString("BAMT"));

                                            if (jsonChildObjData.has("BNO"))
                                                reportEntry.setBatchNo(jsonChildObjData.getString("BNO"));

                                            reportArray.add(reportEntry);
                                        }

                                        // The list is made visible on any success, even when it
                                        // holds no rows.
                                        rcReports.setVisibility(View.VISIBLE);

                                        // Clearing first keeps repeated submits from adding new
                                        // rows onto old ones.
                                        listOfReports.clear();
                                        for(int i = 0; i< reportArray.size(); i++) {
                                            // Each bean is copied field by field into a CardItem;
                                            // the argument order must match the CardItem
                                            // constructor, for example with the mobile numbers
                                            // coming after the bank reference.
                                            listOfReports.add(new CardItem(reportArray.get(i).getTransactionID(), reportArray.get(i).getTransactionDate(), reportArray.get(i).getCustomerName(),reportArray.get(i).getRecipientName(), reportArray.get(i).getBankName(), reportArray.get(i).getAccountNo(), reportArray.get(i).getTransactionFee(), reportArray.get(i).getChannel(), reportArray.get(i).getStatus(), reportArray.get(i).getRemarks(), reportArray.get(i).getAmount(),reportArray.get(i).getBankRefNo(),reportArray.get(i).getCustomerMobileNo(), reportArray.get(i).getRecipientMobileNo(),reportArray.get(i).getRecipientNo(),reportArray.get(i).getBBankRefNo(),reportArray.get(i).getBTrnID(),reportArray.get(i).getBatchAmount(),reportArray.get(i).getBatchNo()));
                                        }

                                        // A new adapter and layout manager are attached on every
                                        // success instead of notifying an existing adapter.
                                        mCardAdapter = new RPAMTReportAdapter(RPAMTReport.this, listOfReports);
                                        rcReports.setHasFixedSize(false);
                                        rcReports.setLayoutManager(new LinearLayoutManager(RPAMTReport.this));
                                        rcReports.setAdapter(mCardAdapter);

                                    }else if(resCode != 0){
                                        // On a non-zero code, the server's STMSG text is shown to
                                        // the user as it is.
                                        showErrorDialog(RPAMTReport.this, jsonChildObject.getString("STMSG"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                    // Any parsing failure, including a missing key or bad JSON,
                                    // ends here with the shared generic error text.
                                    showErrorDialog(RPAMTReport.this, getResources().getString(com.example.commonutils.R.string.common_error));

                                }
                            } else {
                                // An empty reply body is treated as a failure.
                                showErrorDialog(RPAMTReport.this, getResources().getString(com.example.commonutils.R.string.common_error));
                            }

                        }

                        // Called for network or HTTP failures. A non-zero error code has its code,
                        // body and detail logged, otherwise only the detail is logged. Either way
                        // the user sees the generic error.
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            if (error.getErrorCode() != 0) {
                                // received ANError from server
                                Log.d("DevLog","onError errorCode : " + error.getErrorCode());
                                Log.d("DevLog","onError errorBody : " + error.getErrorBody());
                                Log.d("DevLog","onError errorDetail : " + error.getErrorDetail());

                            } else {
                                Log.d("DevLog","onError errorDetail : " + error.getErrorDetail());
                            }

                            showErrorDialog(RPAMTReport.this, getResources().getString(com.example.commonutils.R.string.common_error));
                        }

                    });
        }catch (Exception e){
            // Exceptions thrown while building or sending the request are only printed, so the
            // user gets no dialog for them.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");

        if (dpd != null)
            dpd.setOnDateSetListener(this);
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        fromday = dayOfMonth;
        frommonth = monthOfYear+1;
        fromyear = year;
        today = dayOfMonthEnd;
        tomonth = monthOfYearEnd+1;
        toyear = yearEnd;
        // Uses the same "from - to" format that onCreate sets initially.
        String dateRange = fromday+"/"+frommonth+"/"+fromyear+" - "+today+"/"+tomonth+"/"+toyear;
        txtFromDate.setText(dateRange);
    }

}
