/*
 * Shows a discount matrix screen: a list of per-service discount rows fetched from a SOAP-style
 * endpoint whose reply carries a JSON object. The member level picks the filter. When
 * Constants.membertype is below Constants.rtlevel, the user picks a pattern from a spinner filled
 * from the local database, or from an async download if that table is empty, and each pick calls
 * getDiscMatrix with that pattern and an empty service id. Otherwise callServiceData loads the
 * service list into a second spinner, and each service pick calls getDiscMatrix with the current
 * selectedPattern and that service id. Both network methods post an envelope through the shared
 * Volley queue under a tag, parse the reply between its first "{" and last "}", and report
 * failures with toasts.
 */
package com.jalvilor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.AsyncLib.AsynctaskPatternList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.sRequestClass;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;
import com.jalvilor.Beans.DiscountMatrixGeSe;
import com.jalvilor.adapter.AdapterMTDiscountMatrix;
import com.jalvilor.adapter.SPPatternGroupAdapter;
import com.novitypayrecharge.BeansLib.ServiceListGeSe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountMatrix extends BaseActivity {

    /**
     * Each successful discount fetch fills this list again with a new adapter and layout manager;
     * a failed one sets an empty adapter.
     */
    RecyclerView lv_discount;
    TextView txtPattern,tvSerName;
    Spinner spinnerPattern, spServiceName;
    LinearLayout llpattern;
    /**
     * Rows behind spinnerPattern; onItemSelected uses a spinner position as an index into this
     * list, so the adapter must be built from the same list instance, which refreshPatternSpinner
     * does after each reassignment.
     */
    ArrayList<PatternGroupGeSe> patternArray = new ArrayList();
    /**
     * Filled together with serviceNameList, one entry each per STLIST item and in the same order,
     * so spinner position i in the name list maps to serviceList.get(i); entries are appended, not
     * replaced.
     */
    ArrayList<ServiceListGeSe> serviceList = new ArrayList<>();
    ArrayList<String> serviceNameList = new ArrayList<>();
    /**
     * Pattern id last picked in spinnerPattern; only the pattern listener assigns it, so on the
     * service-list path it keeps its initial 0.
     */
    int selectedPattern = 0;
    AsynctaskPatternList myPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_list);
        initBackPress(this, null);
        updateToolbarTitle(getResources().getString(com.example.commonutils.R.string.discount_matrix));

        lv_discount = findViewById(R.id.list_report);
        patternArray = new ArrayList();
        spinnerPattern = findViewById(R.id.patternList);
        txtPattern  = findViewById(R.id.pattern_text);
        llpattern  = findViewById(R.id.llstatus);
        spServiceName = findViewById(R.id.sp_service_name);
        tvSerName = findViewById(R.id.tv_ser_name);

        // Lower member levels get the pattern filter UI; all others go straight to the service
        // list.
        if(Constants.membertype < Constants.rtlevel){
            spinnerPattern.setVisibility(View.VISIBLE);
            txtPattern.setVisibility(View.VISIBLE);
            llpattern.setVisibility(View.VISIBLE);
            // Cached patterns are read first from the local table, keyed by the "PatternID" and
            // "PatternName" columns; this result replaces the empty list created above.
            patternArray = GetPatternList(DiscountMatrix.this, DatabaseHelper.sqtable_PatternListInfo, "PatternID", "PatternName");
            if (!patternArray.isEmpty()) {
                refreshPatternSpinner();
            } else {
                // Patterns are downloaded only when a connection exists; otherwise a toast is
                // shown and the spinner is left without an adapter.
                if (isInternetConnected(DiscountMatrix.this)) {
                    try {
                        // The callback swaps in the downloaded list, rebuilds the spinner from it
                        // and closes the shared progress dialog.
                        myPattern = new AsynctaskPatternList(DiscountMatrix.this, new PGinterface() {
                            @Override
                            public void run(ArrayList<PatternGroupGeSe> returnArray) {
                                patternArray = returnArray;
                                refreshPatternSpinner();
                                BasePage.closeProgressDialog();
                            }
                        }, "PATTERNID", "PATTERNNAME");
                        myPattern.execute("GetPatternList", 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        closeProgressDialog();
                        Crashlytics.logException(ex);
                    }
                } else {
                    BasePage.toastValidationMessage(DiscountMatrix.this, getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                }
            }
            // The listener is attached whether the list came from the database or is still
            // downloading; Android spinners usually report their initial selection once an adapter
            // is set, so setting the adapter normally triggers the first fetch for position 0.
            spinnerPattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (patternArray != null && !patternArray.isEmpty()) {
                        // Pattern ids are held as strings; a non-numeric id makes parseInt throw
                        // NumberFormatException here.
                        selectedPattern = Integer.parseInt(patternArray.get(position).getPatternId());
                        // The pattern path sends an empty service type id to the matrix request.
                        getDiscMatrix(selectedPattern,"");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else {
            // At or above the level, no pattern is chosen and the service list drives the fetch
            // instead.
            callServiceData();
        }
    }

    /**
     * Builds a new adapter over the current patternArray on every call; a null list leaves any
     * previous adapter in place, and any exception is only logged and reported.
     */
    private void refreshPatternSpinner() {
        try {
            if (patternArray != null) {
                SPPatternGroupAdapter adapterpattern = new SPPatternGroupAdapter(DiscountMatrix.this, com.norvalia.R.layout.listview_raw, patternArray, true);
                adapterpattern.notifyDataSetChanged();
                spinnerPattern.setAdapter(adapterpattern);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    private void callServiceData() {
        // The service filter views are made visible only on this path.
        spServiceName.setVisibility(View.VISIBLE);
        tvSerName.setVisibility(View.VISIBLE);
        try {
            showProgressDialog(DiscountMatrix.this);
            // Builds the GSL request XML from the stored mobile number and SMS password, each
            // trimmed of surrounding spaces.
            final String request = "<MRREQ><REQTYPE>GSL</REQTYPE>" + "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
            final String METHOD_NAME = "GetServiceList";
            String URL = com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "service.asmx";

            // The envelope is captured by getBody below, so it is built once here and reused if
            // Volley retries.
            String envelope = soapRequestdata(request, METHOD_NAME);

            StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("GetServiceList", response.toString());
                            BasePage.closeProgressDialog();
                            // Once a reply arrives, any other queued request with this tag is
                            // dropped.
                            AppController.getInstance().getRequestQueue().cancelAll("DiscountMatrix_ser_list_Req");
                            try {
                                // Keeps only the JSON object inside the reply, from the first "{"
                                // to the last "}" inclusive; for example
                                // "<r>{\"MRRESP\":{...}}</r>" yields "{\"MRRESP\":{...}}". A reply
                                // with no "{" gives indexOf -1, substring throws, and the generic
                                // catch below handles it.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                Log.d("jsonObject", "" + jsonObject);
                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                // STCODE is stored in the shared ResponseString holder; only "0"
                                // takes the success branch.
                                ResponseString.setStcode(jsonObject.getString("STCODE"));
                                if (ResponseString.getStcode().equals("0")) {

                                    // STLIST arrives either as an array for several services or as
                                    // a single object for one, so both shapes are parsed the same
                                    // way.
                                    Object stl = jsonObject.get("STLIST");
                                    JSONObject obj;
                                    if (stl instanceof JSONArray) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("STLIST");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            obj = jsonArray.getJSONObject(i);
                                            ServiceListGeSe slg = new ServiceListGeSe();
                                            slg.setServiceTypeId(obj.getString("STID"));
                                            slg.setServicetypeName(obj.getString("STNAME"));
                                            // Concatenating with "" turns a null name into the
                                            // text "null" rather than adding a null entry to the
                                            // spinner list.
                                            serviceNameList.add("" + slg.getServicetypeName());
                                            serviceList.add(slg);
                                        }
                                    } else {
                                        obj = jsonObject.getJSONObject("STLIST");
                                        ServiceListGeSe slg = new ServiceListGeSe();
                                        slg.setServiceTypeId(obj.getString("STID"));
                                        slg.setServicetypeName(obj.getString("STNAME"));
                                        serviceNameList.add("" + slg.getServicetypeName());
                                        serviceList.add(slg);
                                    }

                                    // The adapter and listener are set only when at least one
                                    // service name was parsed.
                                    if (!serviceNameList.isEmpty()) {
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DiscountMatrix.this,
                                                android.R.layout.simple_list_item_1, serviceNameList);
                                        spServiceName.setAdapter(adapter);
                                        spServiceName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                if (!serviceList.isEmpty()) {
                                                    // The service path pairs the chosen service id with
                                                    // selectedPattern.
                                                    getDiscMatrix(selectedPattern, serviceList.get(position).getServiceTypeId());
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {
                                            }
                                        });
                                    } else {
                                        BasePage.toastValidationMessage(DiscountMatrix.this, "No Service Found", com.example.commonutils.R.drawable.error);
                                    }
                                } else {
                                    // A non-zero STCODE shows the server's STMSG text as the
                                    // error.
                                    BasePage.toastValidationMessage(DiscountMatrix.this, jsonObject.getString("STMSG"), com.example.commonutils.R.drawable.error);
                                }
                            } catch (JSONException e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  Sorry for the inconvenience. \n Please Try Later", com.example.commonutils.R.drawable.error);
                                Crashlytics.logException(e);
                            } catch (Exception e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  Sorry for the inconvenience. \n Please Try Later", com.example.commonutils.R.drawable.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("GetServiceList", "Error: " + error.getMessage());
                    // Every Volley error is reported to Crashlytics before the user-facing message
                    // is chosen.
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    // This pattern switch tests cases top to bottom; in Volley NoConnectionError
                    // extends NetworkError, so its case must stay above the NetworkError case, or
                    // the compiler rejects the dominated label.
                    switch (error) {
                        case TimeoutError te:
                            BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  " + getResources().getString(com.example.commonutils.R.string.timeout) + " "
                                    + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                            break;
                        case NoConnectionError ne:
                            BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  " + getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                            break;

                        case AuthFailureError ae:
                            BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  " + getResources().getString(com.example.commonutils.R.string.networkAuth) + " "
                                    + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                            break;

                        case ServerError se:
                            BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  " + getResources().getString(com.example.commonutils.R.string.serverError) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                            break;

                        case NetworkError nwe:
                            BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  " + getResources().getString(com.example.commonutils.R.string.networkError) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                            break;

                        // Any other VolleyError subtype, such as a parse error, gets the generic
                        // message.
                        default:
                            BasePage.toastValidationMessage(DiscountMatrix.this, "GetServiceList  " + getResources().getString(com.example.commonutils.R.string.error_occured) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                            break;
                    }
                }
            }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // The no-argument getBytes uses the platform default charset, which is
                        // UTF-8 on Android.
                        return envelope.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        // This content type replaces Volley's default form encoding so the server
                        // reads the body as a SOAP message.
                        return "application/soap+xml";
                    }
                };

                // Adding request to request queue
                strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                        1,
                        1));
                // The retry policy set just above allows one retry with the same timeout, since
                // the backoff multiplier is 1; this tag is the one cancelAll clears in onResponse.
                AppController.getInstance().addToRequestQueue(strReq, "DiscountMatrix_ser_list_Req");

            } catch (Exception ex) {
                // An exception before enqueueing, for example from reading the stored credentials,
                // is only logged and reported; the progress dialog opened above is not closed
                // here.
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
    }


    /**
     * Fetches the discount rows for one pattern id and an optional service type id, then shows
     * them in lv_discount; each call builds a fresh list, so rows never carry over between
     * selections.
     */
    public void getDiscMatrix(final int patternid, String sty_id) {
        try {
            showProgressDialog(DiscountMatrix.this);
            // The request XML comes from a shared helper with the "GDM" type, the pattern id as
            // text, "0" and the service type id, in that order.
            final String request = sRequestClass.getDiscMatrix("GDM", String.valueOf(patternid), "0",sty_id);
            final String METHOD_NAME = "GetDiscountMatrix";
            String URL = com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "service.asmx";

            // As in callServiceData, getBody captures this envelope, so retries send the same
            // bytes.
            String envelope = soapRequestdata(request, METHOD_NAME);

            StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            Log.d("DiscountMatrix", response.toString());
                            // Drops any other queued discount request under the same tag once this
                            // reply arrives.
                            AppController.getInstance().getRequestQueue().cancelAll("DiscountMatrix_Req");
                            try {
                                // Uses the same first-"{" to last-"}" extraction as the service
                                // list; a reply without braces throws and ends in the generic
                                // catch.
                                JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                                Log.d("jsonObject", "" + jsonObject);
                                jsonObject = jsonObject.getJSONObject("MRRESP");
                                ResponseString.setStcode(jsonObject.getString("STCODE"));
                                // On success STMSG carries the rows: an array for several, an
                                // object for one, or plain text when there are none.
                                if (ResponseString.getStcode().equals("0")) {
                                    ArrayList<DiscountMatrixGeSe> discount_list = new ArrayList();
                                    Object stmsg = jsonObject.get("STMSG");
                                    JSONObject obj;
                                    // Each row needs SN, DP and DT, or JSONException aborts the
                                    // whole list; RTCA and RTCT are optional and stay unset when
                                    // absent.
                                    if (stmsg instanceof JSONArray) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            obj = jsonArray.getJSONObject(i);
                                            DiscountMatrixGeSe dmgs = new DiscountMatrixGeSe();
                                            dmgs.setServiceNm(obj.getString("SN"));
                                            dmgs.setDiscount(obj.getString("DP"));
                                            dmgs.setDiscountType(obj.getString("DT"));
                                            if (obj.has("RTCA")) {
                                                dmgs.setRTCAType(obj.getString("RTCA"));
                                            }
                                            if (obj.has("RTCT")) {
                                                dmgs.setRTCTType(obj.getString("RTCT"));
                                            }
                                            discount_list.add(dmgs);
                                        }
                                    } else if (stmsg instanceof JSONObject) {
                                        // Single-row replies go through the same field mapping as
                                        // array rows.
                                        JSONObject row = jsonObject.getJSONObject("STMSG");
                                        DiscountMatrixGeSe dmgs = new DiscountMatrixGeSe();
                                        dmgs.setServiceNm(row.getString("SN"));
                                        dmgs.setDiscount(row.getString("DP"));
                                        dmgs.setDiscountType(row.getString("DT"));
                                        if (row.has("RTCA")) {
                                            dmgs.setRTCAType(row.getString("RTCA"));
                                        }
                                        if (row.has("RTCT")) {
                                            dmgs.setRTCTType(row.getString("RTCT"));
                                        }
                                        discount_list.add(dmgs);
                                    } else
                                        ResponseString.setStmsg(jsonObject.getString("STMSG"));

                                    // Even when STMSG was plain text the adapter is still set,
                                    // with an empty list, so the screen shows no rows instead of
                                    // stale ones; the pattern id is handed to the adapter as well.
                                    AdapterMTDiscountMatrix adpt = new AdapterMTDiscountMatrix(DiscountMatrix.this, patternid, discount_list);
                                    lv_discount.setHasFixedSize(false);
                                    // A new layout manager is attached on each fetch alongside the
                                    // new adapter.
                                    lv_discount.setLayoutManager(new LinearLayoutManager(DiscountMatrix.this));
                                    lv_discount.setAdapter(adpt);
                                    BasePage.closeProgressDialog();
                                } else {
                                    // On a failure code the list is cleared with an empty adapter
                                    // so rows from an earlier pattern or service do not stay on
                                    // screen.
                                    AdapterMTDiscountMatrix adpt = new AdapterMTDiscountMatrix(DiscountMatrix.this, patternid, new ArrayList<>());
                                    lv_discount.setAdapter(adpt);
                                    ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                    BasePage.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(DiscountMatrix.this, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
                                    // Marks the result as cancelled for any caller that started
                                    // this screen for a result.
                                    setResult(RESULT_CANCELED);
                                }
                            } catch (JSONException e) {
                                // A missing SN, DP, DT or STCODE key, or a wrong type, ends here
                                // with a generic retry message.
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", com.example.commonutils.R.drawable.error);
                                Crashlytics.logException(e);
                            } catch (Exception e) {
                                BasePage.closeProgressDialog();
                                e.printStackTrace();
                                Crashlytics.logException(e);
                                BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  Sorry for the inconvenience. \n Please Try Later", com.example.commonutils.R.drawable.error);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("DiscountMatrix", "Error: " + error.getMessage());
                    // Every error is sent to Crashlytics and the dialog closed before the message
                    // is picked.
                    Crashlytics.logException(error);
                    BasePage.closeProgressDialog();
                    // This chain checks NoConnectionError before NetworkError; since the first
                    // extends the second, swapping them would show the generic network message for
                    // a missing connection.
                    if (error instanceof TimeoutError) {
                        BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(com.example.commonutils.R.string.timeout) + " "
                                + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                    } else if (error instanceof NoConnectionError) {
                        BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(com.example.commonutils.R.string.checkinternet), com.example.commonutils.R.drawable.error);
                    } else if (error instanceof AuthFailureError) {
                        BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(com.example.commonutils.R.string.networkAuth) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                    } else if (error instanceof ServerError) {
                        BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(com.example.commonutils.R.string.serverError) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                    } else if (error instanceof NetworkError) {
                        BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(com.example.commonutils.R.string.networkError) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                    } else {
                        // Any other VolleyError subtype gets the generic message.
                        BasePage.toastValidationMessage(DiscountMatrix.this, "DiscountMatrix  " + getResources().getString(com.example.commonutils.R.string.error_occured) + " " + getResources().getString(com.example.commonutils.R.string.tryAgain), com.example.commonutils.R.drawable.error);
                    }
                }
            }) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // Same envelope bytes in the platform default charset, as in the service
                        // list request.
                        return envelope.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/soap+xml";
                    }
                };

                // Adding request to request queue
                strReq.setRetryPolicy(new DefaultRetryPolicy(connectTimeout,
                        1,
                        1));
                // One retry with an unchanged timeout, as for the service list; this tag is the
                // one cancelled in onResponse.
                AppController.getInstance().addToRequestQueue(strReq, "DiscountMatrix_Req");

            } catch (Exception ex) {
                // Errors while building or enqueueing the request are only logged and reported;
                // the progress dialog shown at the start stays open.
                ex.printStackTrace();
                Crashlytics.logException(ex);
            }
        }
    }
