/*
 * Shows utility category names as rows, and a tap on a row opens OperatorGrid with that category
 * in the "TAG" extra. Each bind picks an icon for the row. For positions 0 to 7 it looks for a
 * bundled drawable chosen by the row's index; otherwise it uses a jpg named after the category in
 * the app's external storage folder, or a placeholder. imageid, tempfile and categoryName are
 * fields shared by all binds and are written during each bind.
 */
package com.jalvilor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.example.commonutils.R;
import com.example.commonutils.SafeClickListener;
import com.jalvilor.OperatorGrid;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class AdapterUtilityMenu extends RecyclerView.Adapter<AdapterUtilityMenu.MyViewHolder> {
    Context context;
    int imageid;
    ArrayList<String> data;
    int layoutResourceId;
    String title;
    String categoryName;
    File tempfile;
    private final BasePage baseP;
    /**
     * The storage root is resolved once in the constructor, not on every bind.
     */
    private final File extBaseDir;

    /**
     * data is kept as the caller's list object, and its order decides which bundled icon each
     * entry gets.
     */
    public AdapterUtilityMenu(Context context, int layoutResourceId, ArrayList<String> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;

        baseP = new BasePage();
        extBaseDir = baseP.getExternalstorage();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        TextView txtTitle;
        ImageView imageItem;

        MyViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(com.jalvilor.R.id.rootLayout);
            txtTitle = itemView.findViewById(com.jalvilor.R.id.item_text);
            imageItem = itemView.findViewById(com.jalvilor.R.id.item_image);
            // The image view is hidden when the holder is built, and the binds below still load
            // icons into it.
            imageItem.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The category is captured in a final local, so each row's click listener sends its own
        // name even though categoryName is overwritten by later binds.
        final String category = data.get(position);
        holder.txtTitle.setText(category);
        // Example: the category "Water" gives the path <storage>/<app name>/Water.jpg.
        tempfile = new File(extBaseDir.getAbsoluteFile() + "/" + CommonSettingGeSe.getAppName() + "/" + category + ".jpg");

        categoryName = category;
        // Rows are matched by string equality with list entries, checked in order. Position 3
        // therefore uses ic_wireless_internet unless its string equals one of the first three
        // entries, in which case the earlier match wins.
        if (category.equals(data.get(0))) {
            imageid = context.getResources().getIdentifier("electricity", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(1))) {
            imageid = context.getResources().getIdentifier("gas", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(2))) {
            imageid = context.getResources().getIdentifier("emi", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(3))) {
            imageid = context.getResources().getIdentifier("ic_wireless_internet", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(4))) {
            imageid = context.getResources().getIdentifier("insurance", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(5))) {
            imageid = context.getResources().getIdentifier("water", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(6))) {
            imageid = context.getResources().getIdentifier("landline", "drawable", context.getPackageName());
        } else if (categoryName.equals(data.get(7))) {
            imageid = context.getResources().getIdentifier("ic_prepaid", "drawable", context.getPackageName());
        }

        // A value of 0 means getIdentifier found no drawable with that name.
        if (imageid !=0) {
            // resize(80,80) with centerInside scales the image to fit within 80 by 80 pixels and
            // keeps its aspect ratio.
            Picasso.get().load(imageid).resize(80,80).centerInside().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imageItem);
        } else {
            if (tempfile.exists()) {
                Picasso.get().load(tempfile).resize(80,80).centerInside().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imageItem);
            } else {
                try {
                    Picasso.get().load(R.drawable.imagenotavailable).resize(80,80).centerInside().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imageItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When SafeClickListener.checkValidation returns false, the tap is dropped and no
                // activity starts.
                if (!SafeClickListener.checkValidation()) return;
                // The context must be an Activity for the cast that applies the slide animation
                // after startActivity.
                Intent intent = new Intent(context, OperatorGrid.class);
                intent.putExtra("TAG", category);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);


            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
