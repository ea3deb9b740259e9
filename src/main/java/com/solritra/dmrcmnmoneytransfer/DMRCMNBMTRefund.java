/*
 * Refund lookup screen that searches the transaction report by sender mobile or transaction ID, an
 * optional recipient mobile and a date range. onCreate sets both dates to today in static fields:
 * day, month and year hold the from-date, and today, tomonth and toyear hold the to-date. The date
 * click listeners are built with this activity. submitReport checks the inputs, then posts a
 * DMRTRP request and hands the reply to RefundReportListener. Of the onSendListener callbacks,
 * only selectRecepient does anything, and it reruns submitReport.
 */
package com.solritra.dmrcmnmoneytransfer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.customView.SmartInputField;
import com.norvalia.location.LocationPermissionActivity;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardPagerAdapter;
import com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.ShadowTransformer;
import com.solritra.dmrcmnmoneytransfer.Interface.onSendListener;

import java.util.ArrayList;
import java.util.Calendar;

public class DMRCMNBMTRefund extends DMRCMNBasePage implements onSendListener {
    /**
     * Static, so the from-date parts are shared by every instance of this class; month is 1-based.
     */
    public static int day;
    public static int month;
    public ViewPager cardViewPager;
    public CardPagerAdapter cardPagerAdapter;
    public ShadowTransformer cardShadowTransformer;
    public SmartInputField recepientMob, senderMob, trnId;
    public Button btnRefundSubmit;
    /**
     * Static date labels that show the chosen range as day/month/year.
     */
    public static TextView fromDate, toDate;
    public static int year;
    public Calendar dtCalendar;
    public DatePickerDialog fromDatePickerDialog;
    /**
     * To-date parts, 1-based month, set to the from-date in onCreate.
     */
    public static int toyear, tomonth, today;
    public DatePickerDialog toDatePickerDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcmn_mt_custom_refund);

        LocationPermissionActivity.initBackPress(this, null);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
            actionBar.hide();

        LinearLayout toolBarLayout = findViewById(com.norvalia.R.id.ll_default_tool);
        TextView tvTitle = findViewById(com.norvalia.R.id.hometitle);
        ImageView ivBack = findViewById(com.norvalia.R.id.back);
        tvTitle.setText(com.norvalia.Constants.title + "");
        toolBarLayout.setVisibility(View.GONE);
        ivBack.setOnClickListener(new RefundBackPressClickListener(this));

        cardViewPager = findViewById(R.id.viewPager);

        recepientMob = findViewById(R.id.recepientMob);
        senderMob = findViewById(R.id.senderMob);
        trnId = findViewById(R.id.mtTrnId);
        fromDate = findViewById(R.id.setTrnFromdate);
        toDate = findViewById(R.id.setTrnTodate);
        btnRefundSubmit = findViewById(R.id.btn_trnreport);
        dtCalendar = Calendar.getInstance();
        year = dtCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
        month = dtCalendar.get(Calendar.MONTH) + 1;
        day = dtCalendar.get(Calendar.DAY_OF_MONTH);
        toyear = year;
        tomonth = month;
        today = day;
        // No zero padding is added, so day 5 of month 3 is written as "5/3/" followed by the year.
        String strdate = day + "/" + month + "/" + year;
        fromDate.setText(strdate);
        toDate.setText(strdate);

        fromDate.setOnClickListener(new FromDateClickListener(this));
        toDate.setOnClickListener(new ToDateClickListener(this));
        btnRefundSubmit.setOnClickListener(new ReportClickListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void deleteRecepient(String benID, int pos, String custMob, ArrayList tList) {

    }


    /**
     * Ignores pos and runs the report again with the current inputs.
     */
    @Override
    public final void selectRecepient(int pos) {
        submitReport();
    }


    @Override
    public final void verifyRecepient(ArrayList refundCardList) {
    }

    public final void submitReport() {
        String strSMob = senderMob.getText().toString();
        String strRMob = recepientMob.getText().toString();
        String strTrnID = trnId.getText().toString();

        // The dates are rebuilt from the static fields, not read back from the labels, so the
        // labels and the request can differ only if something changes one without the other.
        String strFDate = day + "/" + month + "/" + year;
        String strToDate = today + "/" + tomonth + "/" + toyear;

        // Checks run in order and stop at the first failure. The sender mobile or the transaction
        // ID must be filled in, and any mobile entered must be exactly 10 characters long; only
        // the length is checked, not whether they are digits. BasePage.validateDate then checks
        // the date range.
        if (strTrnID.isEmpty() && strSMob.isEmpty()) {
            DMRCMNBasePage.showErrorDialog(DMRCMNBMTRefund.this, "Please Enter Sender Mobile No OR Trn ID");
        } else if (!strSMob.isEmpty() && strSMob.length() != 10) {
            DMRCMNBasePage.showErrorDialog(this, "Please Enter 10 Digit Sender Mobile No");
        } else if (!strRMob.isEmpty() && strRMob.length() != 10) {
            DMRCMNBasePage.showErrorDialog(this, "Please Enter 10 Digit Recepient Mobile No");
        } else if (new BasePage().validateDate(this, month, year, day, tomonth, toyear, today, "validatebothFromToDate")) {

            try {

                // Offline, an error dialog is shown and no request is sent.
                if (!BasePage.isInternetConnected(DMRCMNBMTRefund.this)) {
                    DMRCMNBasePage.showErrorDialog(DMRCMNBMTRefund.this, this.getResources().getString(com.example.commonutils.R.string.checkinternet));
                } else {

                    ArrayList trnList = new ArrayList();


                    // User text is htmlEncoded, while the dates and SPTP go in as they are, and
                    // ACNO is always sent empty.
                    String strTrnRpt = "<MRREQ><REQTYPE>DMRTRP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><FDT>" + strFDate +
                            "</FDT><TDT>" + strToDate + "</TDT><ST>-2</ST><SMN>" + TextUtils.htmlEncode(strSMob) + "</SMN><RMN>" + TextUtils.htmlEncode(strRMob) + "</RMN><TRNID>" + TextUtils.htmlEncode(strTrnID) + "</TRNID><ACNO></ACNO><SPTP>" + Constants.SPTP + "</SPTP></MRREQ>";

                    String strSoapDTRpt = BasePage.soapRequestdata(strTrnRpt, "DMRCMN_TransactionReport");
                    // The progress dialog is shown only after the request string is built, just
                    // before the post.
                    BasePage.showProgressDialog(DMRCMNBMTRefund.this);

                    // Passes a new, empty list to RefundReportListener with the reply, so each
                    // search starts with no rows.
                    AndroidNetworking.post(CommonSettingGeSe.getURL() + "AppService.asmx").setContentType("application/soap+xml").addByteBody(strSoapDTRpt.getBytes()).setTag("DMRCMN_TransactionReport").setPriority(Priority.HIGH).build().getAsString(new RefundReportListener(DMRCMNBMTRefund.this, trnList));

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
