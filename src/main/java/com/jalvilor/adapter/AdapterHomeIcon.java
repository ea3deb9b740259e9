/*
 * Shows the home tiles in a RecyclerView and turns a tap on a tile into a screen or dialog by
 * comparing the tile's name with string resources. Each bound row keeps its name and calls
 * openTile. openTile first checks the two names that open dialogs. It then walks a flat table of
 * string-resource and class-name pairs and starts the first matching activity, passing the name as
 * title and tag. openTile writes Constants.title before any match, so a name with no screen still
 * changes that shared value.
 */
package com.jalvilor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvilor.Beans.listview_data;

import com.norvalia.BasePage;
import com.norvalia.Constants;
import com.jalvilor.CustomRedeemDialog;
import com.jalvilor.CustomdialogOnlineTopup;
import com.jalvilor.R;

import java.util.ArrayList;

/**
 * Home tiles: an icon and a name each; a tap opens the screen the name stands for.
 */
public class AdapterHomeIcon extends RecyclerView.Adapter<AdapterHomeIcon.MyViewHolder> {

    /**
     * Used only when a tile is tapped, where openTile casts it to Activity, so the adapter must be
     * built with an Activity.
     */
    final Context context;
    final ArrayList<listview_data> data;

    public AdapterHomeIcon(Context context, ArrayList<listview_data> data) {
        this.context = context;
        this.data = data;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tile_icon);
            name = itemView.findViewById(R.id.tile_name);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the row's layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The name is read once and captured by the listener; the listener is replaced on every
        // bind, so a recycled row opens the tile it now shows.
        String name = data.get(position).getName();
        holder.icon.setImageResource(data.get(position).getIcon());
        holder.name.setText(name);
        holder.itemView.setOnClickListener(v -> openTile(context, name));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Opens the screen a tile names; tiles of screens this program lacks do nothing. */
    public static void openTile(Context ctx, String name) {
        // Precondition: ctx must be an Activity, or this cast throws ClassCastException before
        // anything opens; the Activity is needed for the fragment manager and the transition.
        Activity activity = (Activity) ctx;
        Constants.title = name;
        if (name.equals(ctx.getString(com.example.commonutils.R.string.onlinetopup))) {
            new CustomdialogOnlineTopup().show(activity.getFragmentManager(), "dialog");
            return;
        }
        if (name.equals(ctx.getString(R.string.tile_redeem))) {
            new CustomRedeemDialog(ctx, () -> BasePage.fetchNewBalance(ctx)).show();
            return;
        }
        // The screens by class name: several come from other modules.
        Object[] screens = {
                R.string.tile_money_transfer, "com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend",
                R.string.tile_mt_report, "com.solritra.dmrcmnmoneytransfer.DMRCMNMTReport",
                R.string.tile_mt_refund, "com.solritra.dmrcmnmoneytransfer.DMRCMNBMTRefund",
                R.string.tile_money_transfer_rpa, "com.solritra.rpamoneytransfer.RPAMTSend",
                R.string.tile_rpa_report, "com.solritra.rpamoneytransfer.RPAMTReport",
                R.string.tile_credit_card, "com.jalvilor.CreditCardActivity",
                R.string.tile_electricity, "com.jalvilor.OperatorGrid",
                R.string.tile_gas, "com.jalvilor.OperatorGrid",
                R.string.tile_water, "com.jalvilor.OperatorGrid",
                R.string.tile_discount_matrix, "com.jalvilor.DiscountMatrix",
                R.string.tile_trn_report, "com.jalvilor.TrnReport",
                R.string.tile_offline_report, "com.jalvilor.OfflineReport",
                R.string.tile_utility, "com.jalvilor.UtilityMenu",
                com.example.commonutils.R.string.lbl_memberlst, "com.jalvilor.MemberList",
                com.example.commonutils.R.string.txt_vouchersummary, "com.jalvilor.VoucherReport",
                com.example.commonutils.R.string.aeps_settelment, "com.jalvilor.SettlementAccounts",
                com.example.commonutils.R.string.topuprcv, "com.jalvilor.TopupReceiveList",
                com.example.commonutils.R.string.topuprequestlist, "com.jalvilor.TopupReceiveList",
        };
        // Even indexes hold a string resource id and odd ones a class name, so stepping by 2 reads
        // one pair; the table must keep an even length or screens[i + 1] runs past the end. The
        // first match wins; electricity, gas and water all start OperatorGrid and differ only in
        // the name sent as TITLE and TAG.
        for (int i = 0; i < screens.length; i += 2) {
            if (name.equals(ctx.getString((Integer) screens[i]))) {
                // Naming the class as a string lets screens from other modules start without a
                // compile-time reference; if no such activity is declared, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent().setClassName(ctx, (String) screens[i + 1]);
                intent.putExtra("TITLE", name);
                intent.putExtra("SPTP", Constants.SPTP);
                intent.putExtra("TAG", name);
                ctx.startActivity(intent);
                // Called after startActivity so the slide animation applies to this transition.
                activity.overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
                return;
            }
        }
    }
}
