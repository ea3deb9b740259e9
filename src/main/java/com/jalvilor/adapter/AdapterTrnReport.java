/*
 * Binds transaction report records to RecyclerView rows: text fields, a status label coloured by
 * its text, an operator icon, print and complaint buttons, and two discount values masked with
 * asterisks until the user shows them. The icon comes from a bundled drawable named from the
 * service type and operator. If there is none, it comes from a jpg in the app's folder on external
 * storage. Otherwise a placeholder is shown and BasePage is asked to download the image. The
 * single selectedPosition field decides which row is bound with its discounts unmasked, and the
 * Show/Hide listener updates it.
 */
package com.jalvilor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.TrnReportStatusGeSe;
import com.norvalia.CustomComplaintDialog;
import com.example.commonutils.R;
import com.example.commonutils.SafeClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AdapterTrnReport extends RecyclerView.Adapter<AdapterTrnReport.MyViewHolder> {

    private final List<TrnReportStatusGeSe> serviceArray;
    private final Context context;
    /**
     * The BasePage instance supplies the external storage root, the image download request and the
     * receipt print used below.
     */
    private final BasePage baseP = new BasePage();
    private final int resourceLay;
    /**
     * Binding position of the row whose discounts were last shown, or -1 when none.
     * onBindViewHolder compares it with each holder's position.
     */
    int selectedPosition = -1;
    /**
     * Scratch file shared by every bind. It holds the icon path computed for the row currently
     * being bound.
     */
    File tempfile;
    private File extBaseDir;

    public AdapterTrnReport(Context context, List<TrnReportStatusGeSe> serviceArray, int resourceLay) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final TrnReportStatusGeSe data = serviceArray.get(position);

        holder.txtTrnNo.setText(data.getTrnNo());
        holder.txtTrnDate.setText(data.getTrnDate());

        holder.txtMobNo.setText(data.getCustomerMob());
        holder.txtsername.setText(data.getServicename());
        holder.txtAmount.setText(data.getAmount());
        holder.txtoprid.setText(data.getOPRID());
        if (data.getStatusMsg() != null && !data.getStatusMsg().isEmpty()) {
            holder.stMsg.setVisibility(View.VISIBLE);
            holder.stMsg.setText(data.getStatusMsg());
        } else
            holder.stMsg.setVisibility(View.GONE);

        // Example: service type "2" with operator "15" gives imageName "d15" and the file
        // <storage>/<app name>/d15.jpg. For any other type, imageName stays "0" and the file is
        // named after the service id.
        String imageName = "0";
        extBaseDir = baseP.getExternalstorage();
        // A switch on a String throws a NullPointerException when getServiceType returns null.
        switch (data.getServiceType()) {
            case "1": //Prepaid
                imageName = "pr" + data.getOPRI();
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + imageName + ".jpg");
                break;
            case "2": //DTH
                imageName = "d" + data.getOPRI();
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + imageName + ".jpg");
                break;
            case "3": //PostPaid
                imageName = "po" + data.getOPRI();
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + imageName + ".jpg");
                break;
            default:
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + data.getServiceId() + ".jpg");
                break;
        }

        // getIdentifier returns 0 when no drawable has that name, which sends control to the file
        // check and then the download.
        int imageID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

        if (imageID !=0) {
            Picasso.get().load(imageID).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
        } else {
            if (tempfile.exists()) {
                Picasso.get().load(tempfile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
            } else {
                // On this branch imgIcon shows the placeholder until the image is saved and the row
                // is bound again.
                try {
                    // The request is made on every bind that reaches this branch, so a row rebound
                    // before its file exists requests the image again.
                    if (!imageName.equalsIgnoreCase("imagenotavailable"))
                        baseP.requestForImageDownload(context, data.getServiceId(), imageName, "269");
                    Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
                } catch (Exception e) {
                    // A failure in the request or the load is only printed, and the rest of the
                    // row is still bound.
                    e.printStackTrace();
                }
                
            }
        }

        holder.txtStatus.setText(data.getStatusText());

        // The status is matched case-insensitively against five known texts, and any other text,
        // including an empty one, gets the red background. A null status text throws here.
        if(data.getStatusText().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setBackgroundColor(context.getColor(R.color.colorall));
        } else if(data.getStatusText().equalsIgnoreCase("Success")) {
            holder.txtStatus.setBackgroundColor(context.getColor(R.color.google_green));
        } else if(data.getStatusText().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setBackgroundColor(context.getColor(R.color.yellow));
        } else if(data.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setBackgroundColor(context.getColor(R.color.nav2));
        }else if(data.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setBackgroundColor(context.getColor(R.color.colorPrimaryApp));
        } else {
            holder.txtStatus.setBackgroundColor(context.getColor(R.color.google_red));
        }

        // The listener is set again on every bind, so a recycled holder prints the data captured
        // for its current row.
        holder.imgdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When SafeClickListener.checkValidation returns false, the click is dropped
                // before anything is printed.
                if (!SafeClickListener.checkValidation()) return;
                baseP.doWebViewPrint(context, data.getTrnNo(), data.getTrnDate(), data.getServicename(), data.getCustomerMob(), data.getStatusText(), data.getAmount());
            }
        });

        holder.imgComplaint.setVisibility(View.VISIBLE);
        holder.imgdownload.setVisibility(View.VISIBLE);
        holder.imgComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cast needs an Activity context. A ClassCastException or any failure in
                    // showing the dialog is caught and printed, and no dialog appears.
                    Activity act = (Activity) context;
                    FragmentManager fm = act.getFragmentManager();
                    // The complaint dialog reads the item at the position captured when the row
                    // was bound, while the print button uses the captured data object.
                    CustomComplaintDialog dialog = new CustomComplaintDialog(context, serviceArray.get(position).getTrnNo(), serviceArray.get(position).getCustomerMob());
                    dialog.show(fm, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // check position is matching with previously selected position.
        if (selectedPosition != holder.getBindingAdapterPosition()) {
            // Every row other than the selected one is bound masked, so a recycled holder that
            // showed plain values is masked again.
            holder.tvShow.setText("Show");
            // Example: a discount percent of "2.5" becomes "2.5%", which masks to "****". A null
            // value becomes "null%" by string concatenation.
            toggleMaskValue(holder.txtDiscP, data.getRTDiscountP() + "%", true);
            toggleMaskValue(holder.txtDiscR, data.getRTDiscountR(), true);
        } else {
            holder.tvShow.setText("Hide");
            toggleMaskValue(holder.txtDiscP, data.getRTDiscountP() + "%", false);
            toggleMaskValue(holder.txtDiscR, data.getRTDiscountR(), false);
        }

        holder.tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row shown last becomes selectedPosition; hiding a row clears it.
                selectedPosition = holder.getBindingAdapterPosition();
                // The button's own label gives the current state: "Hide" means the values are
                // visible, so they are masked again and selectedPosition returns to -1.
                if(holder.tvShow.getText().equals("Hide")) {
                    selectedPosition = -1;
                    toggleMaskValue(holder.txtDiscP, data.getRTDiscountP() + "%", true);
                    toggleMaskValue(holder.txtDiscR, data.getRTDiscountR(), true);
                    holder.tvShow.setText("Show");
                } else {
                    // No notify call is made here. A row shown earlier keeps its plain values on
                    // screen until it is rebound, and it is masked then.
                    toggleMaskValue(holder.txtDiscP, data.getRTDiscountP() + "%", false);
                    toggleMaskValue(holder.txtDiscR, data.getRTDiscountR(), false);
                    holder.tvShow.setText("Hide");
                }
            }
        });

    }

    /**
     * When masks is true it writes asterisks, and when false it writes the value as given. It
     * returns the opposite of masks.
     */
    private boolean toggleMaskValue(TextView txtView, String value, boolean masks) {
        boolean newMasks;
        if (!masks) {
            txtView.setText(value);
            newMasks = true;
        } else {
            txtView.setText(maskString(value));
            newMasks = false;
        }
        return newMasks;
    }

    /**
     * Returns one asterisk per character, so "150.00" becomes "******". A null or empty value
     * gives "".
     */
    private String maskString(String value) {
        if (value != null && !value.isEmpty()) {
            StringBuilder mask = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                mask.append("*");
            }
            return mask.toString();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }


    /**
     * The holder's ids come from com.norvalia.R, so the layout passed to the constructor must
     * define them.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtTrnNo, txtMobNo, txtTrnDate, txtAmount, txtStatus, txtoprid, txtsername, txtDiscP,txtDiscR, stMsg,tvShow;
        Button imgdownload, imgComplaint;

        MyViewHolder(View itemView) {
            super(itemView);
            imgComplaint = itemView.findViewById(com.norvalia.R.id.cmplnt_image);
            imgIcon = itemView.findViewById(com.norvalia.R.id.opr_image);
            txtTrnNo = itemView.findViewById(com.norvalia.R.id.trnNo);
            txtMobNo = itemView.findViewById(com.norvalia.R.id.mobNo);
            txtTrnDate = itemView.findViewById(com.norvalia.R.id.trndate);
            txtAmount = itemView.findViewById(com.norvalia.R.id.trnamount);
            imgdownload = itemView.findViewById(com.norvalia.R.id.downloadrecip);
            txtStatus = itemView.findViewById(com.norvalia.R.id.trnstatus);
            txtoprid = itemView.findViewById(com.norvalia.R.id.oprid);
            txtDiscR = itemView.findViewById(com.norvalia.R.id.disc_R);
            txtDiscP = itemView.findViewById(com.norvalia.R.id.disc_P);
            txtsername = itemView.findViewById(com.norvalia.R.id.txtsername);
            stMsg = itemView.findViewById(com.norvalia.R.id.statusmsg);
            tvShow = itemView.findViewById(com.norvalia.R.id.tv_show);
        }
    }
}
