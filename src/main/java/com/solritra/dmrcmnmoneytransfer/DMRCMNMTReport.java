/*
 * Runs the money-transfer transaction report screen. It sets up from and to date fields defaulted
 * to today, a status spinner, and optional sender and recipient mobile filters, and it wires the
 * date fields and the search button to separate listener classes. requestReport reads these inputs
 * plus the static date parts, validates the mobile numbers and the date range, then posts an XML
 * payload wrapped as SOAP to the AppService.asmx endpoint. The response and a new list go to
 * ReportResponseListener. The date parts, the date text views and the result list are static, so
 * all listeners and the static request method share one copy.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.customView.SmartInputField;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;

import java.util.ArrayList;
import java.util.Calendar;

public class DMRCMNMTReport extends DMRCMNBasePage {

    public Button btn_searchData;
    public Spinner mtStatus;
    public static TextView fromDate, toDate;
    /**
     * These are the spinner labels. Position i here pairs with statusListId[i], so both arrays
     * must keep the same length and order.
     */
    public final String[] statusListName = {"All Status","Pending","Success","Failed","Refund","Hold",};
    /**
     * Status codes sent as ST: All Status maps to -1, Pending at position 1 sends 6, and Success
     * at position 2 sends 1.
     */
    public final Integer[] statusListId = {-1, 6, 1, 2, 3, 4};
    /**
     * Shared result rows, emptied at the start of every requestReport call before validation, so
     * even a rejected search clears the previous results.
     */
    public static final ArrayList reportRows = new ArrayList<>();
    public SmartInputField recepientMob, senderMob;
    public Calendar cal;
    /**
     * custYear, custMonth and custDay hold the from date and the custTo fields the to date. Months
     * are stored 1-based. They are static, so the date listeners and requestReport all read the
     * same values.
     */
    public static int custYear, custMonth, custDay, custToYear, custToMonth, custToDay;
    public DatePickerDialog fDatePickerDialog;
    public DatePickerDialog tDatePickerDialog;
    public String txtBody;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcmn_mtreportinput);
        // TITLE and SPTP are written to Constants only when the extra is present and non-empty;
        // otherwise earlier values stay in place. SPTP is later sent in the report request.
        if (getIntent().getStringExtra("TITLE") != null && !getIntent().getStringExtra("TITLE").isEmpty()) {
            Constants.title = getIntent().getStringExtra("TITLE"); // Retrieve the title properly
        }
        if (getIntent().getStringExtra("SPTP") != null && !getIntent().getStringExtra("SPTP").isEmpty()) {
            Constants.SPTP = getIntent().getStringExtra("SPTP");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar is hidden because the layout supplies its own title text and back
            // button.
            actionBar.hide();
        }

        LinearLayout ll = findViewById(R.id.ll_default_tool);
        TextView hometitle = findViewById(R.id.hometitle);
        ImageView ivback = findViewById(R.id.back);
        hometitle.setText("" + Constants.title);
        ll.setVisibility(View.GONE);
        ivback.setOnClickListener(new BackClickListener(this));
        fromDate = findViewById(R.id.setTrnFromdate);
        toDate = findViewById(R.id.setTrnTodate);
        btn_searchData = findViewById(R.id.btn_trnreport);
        mtStatus = findViewById(R.id.mtStatus);
        recepientMob = findViewById(R.id.recepientMob);
        senderMob = findViewById(R.id.senderMob);
        ViewPager viewPager = findViewById(R.id.viewPager);

        cal = Calendar.getInstance();
        // Both ends of the range start at today in the device's default time zone. The month is
        // made 1-based to match the stored format.
        custYear = cal.get(Calendar.YEAR);
        custMonth = cal.get(Calendar.MONTH) + 1;

        custDay = cal.get(Calendar.DAY_OF_MONTH);
        custToYear = custYear;
        custToMonth = custMonth;
        custToDay = custDay;

        txtBody = custDay + "/" + custMonth + "/" + custYear + " - " + custToDay + "/" + custToMonth + "/" + custToYear;
        fromDate.setText(txtBody);
        toDate.setText(txtBody);

        // Create the adapter for the mtStatus Spinner
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(
                this,
                R.layout.dmrcmn_report_status_row, // Layout for each dropdown item
                statusListName // List of mtStatus names
        );
        mtStatus.setAdapter(statusAdapter);


        // These later setText calls replace the range text set above. Each field ends up showing
        // only today's date as day/month/year without padding, for example 5/3/ followed by the
        // year.
        txtBody = custDay + "/" + custMonth + "/" + custYear;
        fromDate.setText(txtBody);

        toDate.setText(txtBody);

        fromDate.setOnClickListener(new ReportFromDateClickListener(this));

        toDate.setOnClickListener(new ReportToDateClickListener(this));

        btn_searchData.setOnClickListener(new ReportSearchClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Static so that listener classes can start a search by passing the activity. An invalid
     * mobile number shows an error dialog and returns early. A false result from validateDate
     * stops the request. Otherwise the request is posted once an internet connection is confirmed.
     */
    public static void requestReport(DMRCMNMTReport instance) {
        int selected = instance.mtStatus.getSelectedItemPosition();

        reportRows.clear();
        String fDate = custDay + "/" + custMonth + "/" + custYear;
        String toDate = custToDay + "/" + custToMonth + "/" + custToYear;
        int statusId = instance.statusListId[selected];
        String sendermob = instance.senderMob.getText().toString();
        String recepientmob = instance.recepientMob.getText().toString();

        // Each mobile filter is optional. An empty value is sent as an empty SMN or RMN element;
        // otherwise exactly 10 characters are required, and only the length is checked.
        if(!sendermob.isEmpty()){
            if(sendermob.length() != 10)
            {
                DMRCMNBasePage.showErrorDialog(instance , "Please Enter 10 Digit Sender Mobile No");
                return;
            }
        }
        if(!recepientmob.isEmpty()){
            if(recepientmob.length() != 10)
            {
                DMRCMNBasePage.showErrorDialog(instance , "Please Enter 10 Digit Recepient Mobile No");
                return;
            }
        }
        // validateDate receives the from and to parts with the validatebothFromToDate mode, and
        // only a true result lets the request go out.
        if (new BasePage().validateDate(instance, custMonth, custYear, custDay, custToMonth, custToYear, custToDay,
                "validatebothFromToDate")) {
            try {

                if (BasePage.isInternetConnected(instance)) {

                    ArrayList reportList = new ArrayList<>();

                    // The payload carries report type DMRTRP, the login mobile and password from
                    // ResponseString, the d/m/y dates, the status code, both mobile filters and
                    // Constants.SPTP. TRNID and ACNO are sent empty.
                    String finalUrl = "<MRREQ><REQTYPE>DMRTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                            + ResponseString.getSmspwd() + "</SMSPWD><FDT>" + fDate + "</FDT><TDT>" + toDate + "</TDT><ST>" + statusId + "</ST><SMN>" + sendermob + "</SMN><RMN>" + recepientmob + "</RMN><TRNID></TRNID><ACNO></ACNO><SPTP>" + Constants.SPTP + "</SPTP></MRREQ>";


                    // soapRequestdata wraps the payload for the DMRCMN_TransactionReport
                    // operation, and the resulting bytes become the POST body.
                    String strUrl = BasePage.soapRequestdata(finalUrl, "DMRCMN_TransactionReport");

                    // The progress dialog is shown before the call. The DMRCMNBasePage dialog
                    // helpers close it through BasePage.closeProgressDialog when they are shown.
                    BasePage.showProgressDialog(instance);

                    // The request is queued asynchronously with the DMRCMN_TransactionReport tag
                    // and high priority. The response string and the new reportList are handed to
                    // ReportResponseListener.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strUrl.getBytes())
                            .setTag("DMRCMN_TransactionReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new ReportResponseListener(instance,reportList));
                } else {
                    DMRCMNBasePage.showErrorDialog(instance , instance.getResources().getString(R.string.checkinternet));
                }

            } catch (Exception e) {
                // Exceptions while building or queueing the request are printed and not shown to
                // the user.
                e.printStackTrace();
            }

        }
    }
}
