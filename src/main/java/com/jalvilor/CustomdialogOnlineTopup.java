/*
 * Offers a dialog titled "Online Topup" with two payment options. onCreateView inflates the list,
 * and onActivityCreated later fills it with an adapter and registers this fragment as its click
 * listener, so the view must already exist by then. A click dismisses the dialog and opens the
 * activity matching the tapped row.
 */
package com.jalvilor;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvilor.Beans.listview_data;
import com.jalvilor.adapter.ListviewAdapterone;

public class CustomdialogOnlineTopup extends DialogFragment implements AdapterView.OnItemClickListener {

    ListView dialog_ListView;
    listview_data[] list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.customdialoglayout, null, false);

        dialog_ListView = rootView.findViewById(R.id.dialoglist);
        getDialog().setTitle("Online Topup");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Array order sets the routing in onItemClick: index 0 opens NewCashFreePG and index 1
        // opens PayUPGActivity. A new entry needs its own branch there, or tapping it only closes
        // the dialog.
        list = new listview_data[]{
                new listview_data(com.example.commonutils.R.drawable.upi, "Online Topup-1"),

                new listview_data(com.example.commonutils.R.drawable.upi, "Online Topup-2")
        };

        ListviewAdapterone adapterone=new ListviewAdapterone(getActivity(),R.layout.listview_item_row, list);

        dialog_ListView.setAdapter(adapterone);
        dialog_ListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed for every position, including any without a matching branch.
        getDialog().dismiss();
        if(position==0)
        {
            Intent intent = new Intent(getActivity(), NewCashFreePG.class);
            getActivity().startActivity(intent);
            // Applies a slide-in-from-right transition to the newly started activity.
            getActivity().overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
        }
        else if(position==1)
        {
            Intent intent = new Intent(getActivity(), PayUPGActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(com.example.commonutils.R.anim.pull_in_right, com.example.commonutils.R.anim.push_out_left);
        }
    }
}
