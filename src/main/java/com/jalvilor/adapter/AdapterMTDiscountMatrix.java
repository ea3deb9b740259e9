/*
 * Lists discount-matrix entries and, when a row is tapped, opens a dialog with that service's
 * discount slabs fetched from the server. Each row's service-name string is split on its first
 * comma into a display name and a second value, and the row is laid out one way for names starting
 * with "Payout" and another way for the rest. A tap passes the adapter-wide patternId and the
 * row's trimmed name to SlabViewDiaog. That method shows the dialog at once, posts a SOAP request,
 * cuts the JSON out of the reply and fills the dialog's nested list with a DiscountSlabAdapter.
 */
package com.jalvilor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jalvilor.BaseActivity;
import com.jalvilor.Beans.DiscountMatrixGeSe;
import com.jalvilor.Beans.DiscoutSlabgese;
import com.jalvilor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterMTDiscountMatrix extends RecyclerView.Adapter<AdapterMTDiscountMatrix.ViewHolder> {

    /**
     * Used to build the slab dialog and, from inside the network callback, the slab adapter and
     * toasts, so it must be a Context that can host a Dialog.
     */
    private Context con;
    private ArrayList<DiscountMatrixGeSe> data;
    /**
     * One pattern id for the whole adapter; every row sends this same value as PATID when its
     * slabs are requested.
     */
    int patternId;
    private BaseActivity baseActivity;
    private File tempfile;

    /**
     * Keeps the caller's list reference as given, so getItemCount and onBindViewHolder read
     * whatever that list holds at the time.
     */
    public AdapterMTDiscountMatrix(Context con, int patternId,  ArrayList<DiscountMatrixGeSe> data) {
        this.con = con;
        this.data = data;
        this.patternId = patternId;
    }

    /**
     * Looks up the four text views once per inflated row so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtService_name,txtDiscount,txtCommision;
        View item;
        TextView txtCharge;

        public ViewHolder(View item) {
            super(item);
            txtService_name = item.findViewById(R.id.service_name);
            txtDiscount= item.findViewById(R.id.service_id);
            txtCharge = item.findViewById(R.id.charge);
            txtCommision  =item.findViewById(R.id.commision);
            this.item = item;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_mt_cust_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DiscountMatrixGeSe dData = data.get(position);
        baseActivity = new BaseActivity();
        // A null name becomes "", and "".split(",") yields one empty element, so beforeComma is ""
        // and afterComma is "".
        String titleData = dData.getServiceNm() == null ? "" : dData.getServiceNm();
        // Split string safely by comma
        String[] parts = titleData.split(",");

        // Extract the first part safely
        String beforeComma = parts.length > 0 ? parts[0] : "";

        // Extract the part after the comma safely
        String afterComma = parts.length > 1 ? parts[1] : "";

        // Example: "Payout Slab,1.5%" gives "Payout Slab" and "1.5%", and this branch shows 1.5%
        // in the commission field. A third part, as in "A,B,C", is ignored, and the startsWith
        // test runs before trimming, so a leading space sends the row to the other branch.
        if(beforeComma.startsWith("Payout")){
            holder.txtService_name.setText(beforeComma.trim());
            holder.txtCommision.setVisibility(View.VISIBLE);
                String discountType = dData.getDiscountType();
            holder.txtCommision.setText(afterComma);
            holder.txtCharge.setText(discountType);
        }else{
            holder.txtService_name.setText(beforeComma.trim());
            // split drops trailing empty strings, so "Recharge," gives a single part and the
            // charge shows as "Charge :- --".
            holder.txtCharge.setText("Charge :- " + ((afterComma == null || afterComma.isEmpty()) ? "--" : afterComma));
            holder.txtCommision.setVisibility(View.VISIBLE);
            String discountValue = dData.getDiscount();
            String discountType = dData.getDiscountType();
            // Example: discount "2" and type "%" display as "Commission :- 2 %".
            holder.txtCommision.setText("Commission :- "+discountValue +" "+discountType);
        }
        // The lambda captures the trimmed name from this bind, so the dialog asks for the slabs of
        // the name this row shows.
        holder.item.setOnClickListener(v -> SlabViewDiaog(patternId, beforeComma.trim()));
    }

    @Override
    public int getItemCount() {
        // The count follows the stored list, so that list must be non-null.
        return data.size();
    }

    /**
     * Builds and shows the dialog, then fills it asynchronously. The slab area stays hidden until
     * a non-empty slab list arrives, and the close icon and outside taps both dismiss it.
     */
    private void SlabViewDiaog(int patId, String servicename) {
        BaseActivity obj = new BaseActivity();
        final Dialog slabDialog = new Dialog(con);
        slabDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(slabDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        slabDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        slabDialog.setContentView(R.layout.view_slab_layout);
        slabDialog.setCancelable(true);
        RecyclerView recyclerView = slabDialog.findViewById(R.id.recyclerview);
        RelativeLayout relatvielayout = slabDialog.findViewById(R.id.relatvielayout);
        // Hidden first so the dialog opens empty while the request is in flight.
        relatvielayout.setVisibility(View.GONE);
        ImageView iv_close = slabDialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slabDialog.dismiss();
            }
        });
        try {
            // The progress dialog opened here is closed on every path of onResponse and in
            // onError.
            BasePage.showProgressDialog(con);

            String reqStatus = "GDSP";
            // The request is plain XML text holding the request type, the credentials read from
            // ResponseString, the pattern id and the service name as shown in the row.
            String Requestmessage = "<MRREQ>" +
                    "<REQTYPE>" + reqStatus + "</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getMobno() + "</MOBILENO>" +
                    "<SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" +
                    "<PATID>" + patId + "</PATID>" +
                    "<SNAME>" + servicename + "</SNAME>" +
                    "</MRREQ>";
            // The XML is handed to BaseActivity.soapRequestdata together with the operation name,
            // and the result is sent as the request body.
            String envelope = BaseActivity.soapRequestdata(Requestmessage, "GetDiscount_SlabPattern");
            // Posted as raw bytes with the SOAP 1.2 content type to Service.asmx under the
            // configured base URL. The tag matches the operation name.
            AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(envelope.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetDiscount_SlabPattern")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            BasePage.closeProgressDialog();
                            JSONObject jRoot = null;
                            try {
                                // Takes the text from the first "{" to the last "}". For example,
                                // "<r>{\"MRRESP\":{...}}</r>" yields the inner object. With no
                                // brace, substring throws, jRoot stays null and the "Data Parsing
                                // Error" toast follows.
                                String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                jRoot = new JSONObject(jsonText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ArrayList<DiscoutSlabgese> slabArray = new ArrayList<>();
                            if (jRoot != null) {
                                try {
                                    JSONObject jRootObj = jRoot.getJSONObject("MRRESP");
                                    // STCODE 0 is the only value that fills the list; any other
                                    // code dismisses the dialog and shows STMSG as an error toast.
                                    int statuscode = jRootObj.getInt("STCODE");
                                    if (statuscode == 0) {
                                        if (!slabArray.isEmpty()) {
                                            slabArray.clear();
                                        }
                                        // STMSG may be an array of slabs or a single slab object;
                                        // both are mapped to the same six fields, and a single
                                        // object gives a one-element list.
                                        if (jRootObj.get("STMSG") instanceof JSONArray) {
                                            JSONArray entries = jRootObj.getJSONArray("STMSG");
                                            for (int n = 0; n < entries.length(); n++) {
                                                JSONObject entryObject = entries.getJSONObject(n);
                                                DiscoutSlabgese slabDataGeSe = new DiscoutSlabgese();
                                                // getString throws if a key is missing, which jumps
                                                // to the outer catch: no slab is shown and the
                                                // dialog stays open with its slab area hidden.
                                                slabDataGeSe.setServiceName(entryObject.getString("SN"));
                                                slabDataGeSe.setDiscPer(entryObject.getString("DP"));
                                                slabDataGeSe.setDiscRs(entryObject.getString("DR"));
                                                slabDataGeSe.setMinAmt(entryObject.getString("MINAMT"));
                                                slabDataGeSe.setMaxAmt(entryObject.getString("MAXAMT"));
                                                slabDataGeSe.setSlabPatternName(entryObject.getString("SPNAME"));

                                                slabArray.add(slabDataGeSe);
                                            }
                                        } else {
                                            JSONObject entryObject = jRootObj.getJSONObject("STMSG");
                                            DiscoutSlabgese slabDataGeSe = new DiscoutSlabgese();
                                            slabDataGeSe.setServiceName(entryObject.getString("SN"));
                                            slabDataGeSe.setDiscPer(entryObject.getString("DP"));
                                            slabDataGeSe.setDiscRs(entryObject.getString("DR"));
                                            slabDataGeSe.setMinAmt(entryObject.getString("MINAMT"));
                                            slabDataGeSe.setMaxAmt(entryObject.getString("MAXAMT"));
                                            slabDataGeSe.setSlabPatternName(entryObject.getString("SPNAME"));
                                            slabArray.add(slabDataGeSe);
                                        }
                                        if (!slabArray.isEmpty()) {
                                            relatvielayout.setVisibility(View.VISIBLE);
                                            // The adapter, layout manager and animator are
                                            // attached only once data exists, so an empty reply
                                            // leaves the recycler without an adapter.
                                            DiscountSlabAdapter slabAdapter = new DiscountSlabAdapter(con, slabArray, R.layout.discount_slablist_row);
                                            recyclerView.setLayoutManager(new LinearLayoutManager(con));
                                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView.setAdapter(slabAdapter);
                                            BasePage.closeProgressDialog();
                                        } else {
                                            relatvielayout.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        relatvielayout.setVisibility(View.GONE);
                                        slabDialog.dismiss();
                                        BasePage.toastValidationMessage(con, jRootObj.getString("STMSG"), com.example.commonutils.R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BasePage.closeProgressDialog();
                                }
                            } else {
                                BaseActivity.toastValidationMessage(con, "Data Parsing Error", com.example.commonutils.R.drawable.error);
                            }
                            // A final close covers the paths above that do not close the progress
                            // dialog themselves, such as the parse-error branch.
                            BasePage.closeProgressDialog();

                        }

                        @Override
                        public void onError(ANError anError) {
                            // On a network error only the progress dialog is closed; the slab
                            // dialog stays open with nothing in it.
                            BasePage.closeProgressDialog();
                        }
                    });

        } catch (Exception e) {
            // Failures while building the request are only logged, and the dialog is still shown
            // below.
            e.printStackTrace();
        }
        // Shown straight after the request is queued, so the response callback updates views of a
        // dialog that is already on screen.
        slabDialog.show();
    }
}
