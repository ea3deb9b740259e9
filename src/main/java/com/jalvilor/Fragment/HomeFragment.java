/*
 * Builds the home dashboard's tile grids and fund card, picking one of two layouts by comparing
 * Constants.membertype with Constants.rtlevel. Below that level, three grids get fixed tiles built
 * from resources. Otherwise the four grids are filled from the shared static service lists in
 * Constants. Each of those lists is reordered by OrderStorage under a section key, and the result
 * is handed to both its adapter and DragManager. initBalanceList then builds the fund card with
 * the same level split. A LiveData observer refreshes the commission, outstanding and header
 * balance text for as long as the view lives.
 */
package com.jalvilor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.LoginLib;
import com.norvalia.draggableItems.DragManager;
import com.norvalia.draggableItems.OrderStorage;
import com.jalvilor.Beans.OnlinetopupGese;
import com.jalvilor.Beans.listview_data;
import com.jalvilor.R;
import com.jalvilor.adapter.AdapterComplaint;
import com.jalvilor.adapter.AdapterHomeIcon;
import com.jalvilor.adapter.AdapterHomeTopIcon;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every call to onCreateView rebuilds each grid, adapter and tile list from scratch. Besides the
 * view references, only fundReqList and the static lists in Constants carry over between views.
 */
public class HomeFragment extends Fragment {

    //-----------------------------------------
    private RecyclerView homeList;
    /**
     * Which tiles this grid shows depends on the member level: the five top-up tiles below
     * rtlevel, or the BBPS tiles at or above it.
     */
    private RecyclerView home_top_list;
    /**
     * Shows the single settlement tile below rtlevel, or the banking tiles at or above it.
     */
    private RecyclerView home_second_list;

    RecyclerView rvFundReq, rvFundReqDt;
    private RecyclerView travel_recycler_view;
    /**
     * initBalanceList refills this field on every call and clears it first.
     */
    ArrayList<listview_data> fundReqList = new ArrayList<>();
    /**
     * Scratch slot reused while building the fixed tile lists in onCreateView. initBalanceList
     * declares its own local of the same name instead.
     */
    listview_data currentItem;
    ArrayList<listview_data> homeiconArray;
    ArrayList<listview_data> homeiconthirdArray;
    ArrayList<listview_data> homeiconsecondArray;

    CardView cvTravel, cvRecharge, cvFund, cvUtility, cvMt, cvKyc, cvFundDt;
    //--------------------------------------------


    LinearLayout rtlinerly,llKyc,llAgreement;
    RelativeLayout rltxt_travel;

    TextView txtmt ;
    TextView txtrecharge ;
    TextView txtxutility ;
    HomepageGeSe licItem;
    TextView textmember;
    TextView texttopup;
    private RecyclerView rvKyc;
    TextView tvCommission,tvOutstanding,txtstatus;
    LinearLayout linearly;

    //----------------------------------------------

    static OnlinetopupGese onlinetopupGese = new OnlinetopupGese();

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        //----------------------------------------------------------------------------
        homeList = rootView.findViewById(R.id.home_recycler_view_top);
        home_top_list = rootView.findViewById(R.id.home_recycler_view_one);
        home_second_list = rootView.findViewById(R.id.home_recycler_view);
        txtmt = rootView.findViewById(R.id.text_mt);
        txtrecharge = rootView.findViewById(R.id.text_recharge);
        txtxutility = rootView.findViewById(R.id.text_utility);
        textmember = rootView.findViewById(R.id.txtmember);
        texttopup=rootView.findViewById(R.id.texttopup);
        travel_recycler_view = rootView.findViewById(R.id.travel_recycler_view);
        rvFundReq = rootView.findViewById(R.id.rv_fund_req);

        cvTravel = rootView.findViewById(R.id.cv_travels);
        cvRecharge = rootView.findViewById(R.id.cv_recharge);
        cvFund = rootView.findViewById(R.id.cv_fund);
        cvUtility = rootView.findViewById(R.id.cv_utility);
        cvMt = rootView.findViewById(R.id.cv_money_trans);
        cvKyc = rootView.findViewById(R.id.cv_kyc);
        llKyc = rootView.findViewById(R.id.ll_kyc);
        llAgreement = rootView.findViewById(R.id.ll_agreement);
        rltxt_travel=rootView.findViewById(R.id.rltxt_travel);
        txtstatus=rootView.findViewById(R.id.text_mt_status);

        //------------------------------------------------------

        tvCommission = rootView.findViewById(R.id.tv_commission);
        tvOutstanding = rootView.findViewById(R.id.tv_outstanding);
        rvFundReqDt = rootView.findViewById(R.id.rv_fund_req_dt);
        cvFundDt = rootView.findViewById(R.id.cv_fund_dt);

        // The texts are filled here as well because a LiveData observer is called only once
        // newBalanceObv holds a value. If nothing has been posted yet, these lines are the only
        // source.
        tvCommission.setText("₹" + ResponseString.getCommision());
        tvOutstanding.setText("₹" + ResponseString.getOutstanding());

        // This is bound to this fragment's view, so it is removed when the view is destroyed. The
        // posted string is not used: a change only signals that the values should be read again
        // from ResponseString.
        AppController.newBalanceObv.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String bal) {
                tvCommission.setText("₹" + ResponseString.getCommision());
                tvOutstanding.setText("₹" + ResponseString.getOutstanding());

                // homebal is a static view that this fragment never sets, so it is checked for
                // null before each update.
                if (BasePage.homebal != null) {
                    BasePage.homebal.setText("₹\t" + ResponseString.getBal());
                }
            }
        });

        // Values below rtlevel get the fixed tiles, and values at or above it take the else
        // branch. For example, with rtlevel 3, membertype 2 lands here and membertype 3 does not.
        if (Constants.membertype < Constants.rtlevel) {
            cvTravel.setVisibility(View.GONE);
            rltxt_travel.setVisibility(View.GONE);
            txtxutility.setVisibility(View.GONE);
            txtrecharge.setVisibility(View.GONE);
            txtmt.setVisibility(View.VISIBLE);
            texttopup.setVisibility(View.VISIBLE);
            textmember.setVisibility(View.VISIBLE);

            // These three tiles fill exactly one row of the three-column grid below.
            homeiconArray = new ArrayList<>();
            currentItem = new listview_data(com.example.commonutils.R.drawable.registration, requireActivity().getResources().getString(com.example.commonutils.R.string.txt_Registration));
            homeiconArray.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.memberdebit, requireActivity().getResources().getString(com.example.commonutils.R.string.lbl_memberlst));
            homeiconArray.add(currentItem);
            currentItem = new listview_data(com.example.commonutils.R.drawable.wallet, requireActivity().getResources().getString(com.example.commonutils.R.string.moutstanding));

            homeiconArray.add(currentItem);
            AdapterHomeIcon adapterHomeTopIcon = new AdapterHomeIcon(requireActivity(), homeiconArray);
            // Vertical scrolling is turned off for this grid, so it does not scroll its own rows.
            // Every tile grid in onCreateView repeats this override.
            GridLayoutManager verticalLayoutmanager = new GridLayoutManager(requireActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            homeList.setLayoutManager(verticalLayoutmanager);
            homeList.setItemAnimator(new DefaultItemAnimator());
            homeList.setAdapter(adapterHomeTopIcon);

            // These five tiles lay out as two rows in three columns: 3, then 2.
            homeiconsecondArray = new ArrayList<>();
            currentItem = new listview_data(com.example.commonutils.R.drawable.topup, requireActivity().getResources().getString(com.example.commonutils.R.string.txt_topup));
            homeiconsecondArray.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.ic_debit_member, requireActivity().getResources().getString(com.example.commonutils.R.string.txt_mdebit));
            homeiconsecondArray.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.voucher, requireActivity().getResources().getString(com.example.commonutils.R.string.txt_voucher));
            homeiconsecondArray.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.voucher_summary, requireActivity().getResources().getString(com.example.commonutils.R.string.txt_vouchersummary));
            homeiconsecondArray.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.tc, getActivity().getResources().getString(com.example.commonutils.R.string.topuprequestlist));
            homeiconsecondArray.add(currentItem);

            AdapterHomeIcon adapterHomesecondIcon = new AdapterHomeIcon(requireActivity(), homeiconsecondArray);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            home_top_list.setLayoutManager(gridLayoutManager);
            home_top_list.setItemAnimator(new DefaultItemAnimator());
            home_top_list.setAdapter(adapterHomesecondIcon);

            // Only the settlement tile goes here, so home_second_list shows a single tile in this
            // branch.
            homeiconthirdArray = new ArrayList<>();
            currentItem = new listview_data(com.example.commonutils.R.drawable.topup, requireActivity().getResources().getString(com.example.commonutils.R.string.aeps_settelment));
            homeiconthirdArray.add(currentItem);
            AdapterHomeIcon adapterHomethirdIcon = new AdapterHomeIcon(requireActivity(), homeiconthirdArray);
            GridLayoutManager thirdGridLayoutManager = new GridLayoutManager(requireActivity(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            home_second_list.setLayoutManager(thirdGridLayoutManager);
            home_second_list.setItemAnimator(new DefaultItemAnimator());
            home_second_list.setAdapter(adapterHomethirdIcon);

        } else {
            // The travel heading is shown here unconditionally. cvTravel itself is shown or hidden
            // further down, depending on whether travelArray has entries.
            rltxt_travel.setVisibility(View.VISIBLE);
            txtxutility.setVisibility(View.VISIBLE);
            txtrecharge.setVisibility(View.VISIBLE);
            textmember.setVisibility(View.GONE);
            texttopup.setVisibility(View.GONE);
            txtmt.setVisibility(View.VISIBLE);



            // The four lists are static and shared, so they are built through LoginLib only when
            // one is missing and are reused by later views. Everything below dereferences all four
            // with no null check, so this block must leave each of them non-null.
            if (Constants.rechargeArray == null || Constants.bbpsArray == null || Constants.bankingArray == null
                    || Constants.travelArray == null) {

                LoginLib.setServiceTiles();
                LoginLib.setFunctions();

                // The LIC tile is appended only when the lists have just been rebuilt. Recreating
                // the view while they are still set therefore does not add it a second time.
                if (checkArray(ResponseString.getRights(), "443")) {
                    licItem = new HomepageGeSe();
                    licItem.setName(getResources().getString(com.example.commonutils.R.string.lic));
                    licItem.setDrawableId(com.example.commonutils.R.drawable.lic);
                    Constants.bankingArray.add(licItem);
                }
            }


            if (!Constants.bankingArray.isEmpty()) {
                // applySavedOrder gets the banking list, a section key and getName for each tile.
                // From here on, its returned list is what the grid works on, not bankingArray.
                ArrayList<HomepageGeSe> list = OrderStorage.INSTANCE.applySavedOrder(
                        requireActivity(),
                        "SECTION_BANKING",
                        Constants.bankingArray,
                        HomepageGeSe::getName
                );
                // cvMt is shown exactly when banking tiles exist.
                cvMt.setVisibility(View.VISIBLE);

                // The adapter receives the same section key string that was passed to
                // applySavedOrder.
                AdapterHomeTopIcon adapterHomeSecondIcon = new AdapterHomeTopIcon(requireActivity(), list, "SECTION_BANKING");
                GridLayoutManager bankingLayoutManager = new GridLayoutManager(requireActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                home_second_list.setLayoutManager(bankingLayoutManager);
                home_second_list.setItemAnimator(new DefaultItemAnimator());
                home_second_list.setAdapter(adapterHomeSecondIcon);
                // attach receives the same adapter and list instance the grid displays, so both
                // act on one list.
                DragManager.INSTANCE.attach(home_second_list, adapterHomeSecondIcon, list);
            } else {
                cvMt.setVisibility(View.GONE);
            }

            // rechargeArray fills homeList, which below the threshold holds the registration tiles
            // instead.
            if (!Constants.rechargeArray.isEmpty()) {
                // Same pattern as the banking block, under the key SECTION_RECHARGE and with
                // cvRecharge as the card.
                ArrayList<HomepageGeSe> list = OrderStorage.INSTANCE.applySavedOrder(
                        requireActivity(),
                        "SECTION_RECHARGE",
                        Constants.rechargeArray,
                        HomepageGeSe::getName
                );
                cvRecharge.setVisibility(View.VISIBLE);

                AdapterHomeTopIcon adapterHomeTopIcon = new AdapterHomeTopIcon(requireActivity(), list, "SECTION_RECHARGE");
                GridLayoutManager verticalLayoutmanager = new GridLayoutManager(requireActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                homeList.setLayoutManager(verticalLayoutmanager);
                homeList.setItemAnimator(new DefaultItemAnimator());
                homeList.setAdapter(adapterHomeTopIcon);
                DragManager.INSTANCE.attach(homeList, adapterHomeTopIcon, list);
            } else {
                cvRecharge.setVisibility(View.GONE);
            }

            // The BBPS tiles take over home_top_list, which below the threshold holds the five
            // top-up tiles.
            if (!Constants.bbpsArray.isEmpty()) {
                ArrayList<HomepageGeSe> list = OrderStorage.INSTANCE.applySavedOrder(
                        requireActivity(),
                        "SECTION_BBPS",
                        Constants.bbpsArray,
                        HomepageGeSe::getName
                );
                // cvUtility is shown exactly when bbpsArray has entries.
                cvUtility.setVisibility(View.VISIBLE);

                AdapterHomeTopIcon adapterHomeSecondIcon = new AdapterHomeTopIcon(requireActivity(), list, "SECTION_BBPS");
                GridLayoutManager bbpsLayoutManager = new GridLayoutManager(requireActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                home_top_list.setLayoutManager(bbpsLayoutManager);
                home_top_list.setItemAnimator(new DefaultItemAnimator());
                home_top_list.setAdapter(adapterHomeSecondIcon);
                DragManager.INSTANCE.attach(home_top_list, adapterHomeSecondIcon, list);
            } else {
                cvUtility.setVisibility(View.GONE);
            }

            // Travel tiles have their own grid, and that grid is filled only in this branch. Below
            // rtlevel, cvTravel is simply hidden.
            if (!Constants.travelArray.isEmpty()) {
                ArrayList<HomepageGeSe> list = OrderStorage.INSTANCE.applySavedOrder(
                        requireActivity(),
                        "SECTION_TRAVEL",
                        Constants.travelArray,
                        HomepageGeSe::getName
                );
                cvTravel.setVisibility(View.VISIBLE);

                AdapterHomeTopIcon adaptertravelIcon = new AdapterHomeTopIcon(requireActivity(), list, "SECTION_TRAVEL");
                GridLayoutManager travelLayoutManager = new GridLayoutManager(requireActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                travel_recycler_view.setLayoutManager(travelLayoutManager);
                travel_recycler_view.setItemAnimator(new DefaultItemAnimator());
                travel_recycler_view.setAdapter(adaptertravelIcon);
                DragManager.INSTANCE.attach(travel_recycler_view, adaptertravelIcon, list);
            } else {
                cvTravel.setVisibility(View.GONE);
            }
        }


        //------------------------------------------------------------------------------
        initBalanceList();
        //------------------------------------------------------------------------------

        return rootView;
    }

    /**
     * This returns true only when an element equals toCheckValue exactly, using case-sensitive
     * String.equals. For example, {"427","443"} with "443" gives true, and with "44" gives false.
     * values must not be null, since Arrays.asList throws on a null array.
     */
    public static boolean checkArray(String[] values,
                                     String toCheckValue) {

        // check if the specified element
        // is present in the array or not
        // using Linear Search method
        boolean found = Arrays.asList(values).contains(toCheckValue);

        // The result is just the value of found.
        if (found) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * This builds the fund card. It must run after onCreateView has looked up rvFundReq,
     * rvFundReqDt, cvFund and cvFundDt. It refills the fundReqList field and uses the same
     * membertype/rtlevel split as onCreateView.
     */
    void initBalanceList() {
        // This local shadows the field of the same name, so the field keeps whatever onCreateView
        // last assigned to it.
        listview_data currentItem;
        // fundReqList is a field, so without this clear each new view would append another copy of
        // the tiles.
        fundReqList.clear();
        // topuptxt labels the request-list tile, and both branches use it.
        String topuptxt = getActivity().getResources().getString(com.example.commonutils.R.string.topuprcv);

        // The test is the inverse of the one in onCreateView, so levels at or above rtlevel fill
        // cvFund and lower ones fill cvFundDt.
        if (Constants.membertype >= Constants.rtlevel) {
            currentItem = new listview_data(com.example.commonutils.R.drawable.topup, getActivity().getResources().getString(com.example.commonutils.R.string.topuprequest));
            fundReqList.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.voucher_summary, requireActivity().getResources().getString(com.example.commonutils.R.string.txt_vouchersummary));
            fundReqList.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.topup_requestlist, topuptxt);
            fundReqList.add(currentItem);

            // With right 427 the card has four tiles, laid out 3 then 1 across the three columns.
            // Without it, the three tiles fill one row.
            if (checkArray(ResponseString.getRights(), "427")) {
                currentItem = new listview_data(com.example.commonutils.R.drawable.aepsset, getActivity().getResources().getString(com.example.commonutils.R.string.aeps_settelment));
                fundReqList.add(currentItem);
            }
            // The two fund cards are exclusive: each branch shows one and hides the other.
            cvFund.setVisibility(View.VISIBLE);
            cvFundDt.setVisibility(View.GONE);
            // SECTION_FUND and SECTION_FUND_DT are different keys, passed both to applySavedOrder
            // and to the adapter, so the two cards are ordered independently.
            ArrayList<listview_data> list = OrderStorage.INSTANCE.applySavedOrder(
                    requireActivity(),
                    "SECTION_FUND",
                    fundReqList,
                    listview_data::getName
            );
            AdapterComplaint adapterComplaint = new AdapterComplaint(requireActivity(), list, "SECTION_FUND");
            // Unlike the tile grids in onCreateView, this GridLayoutManager keeps its default
            // vertical scrolling.
            rvFundReq.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
            rvFundReq.setItemAnimator(new DefaultItemAnimator());
            rvFundReq.setAdapter(adapterComplaint);
            DragManager.INSTANCE.attach(rvFundReq, adapterComplaint, list);
        } else {
            cvFund.setVisibility(View.GONE);
            cvFundDt.setVisibility(View.VISIBLE);

            // This branch always has exactly three tiles, top-up request, request list and online
            // top-up, which fill one row.
            currentItem = new listview_data(com.example.commonutils.R.drawable.topup, getActivity().getResources().getString(com.example.commonutils.R.string.topuprequest));
            fundReqList.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.topup_requestlist, topuptxt);
            fundReqList.add(currentItem);

            currentItem = new listview_data(com.example.commonutils.R.drawable.addmoney, getActivity().getResources().getString(com.example.commonutils.R.string.onlinetopup));
            fundReqList.add(currentItem);

            ArrayList<listview_data> list = OrderStorage.INSTANCE.applySavedOrder(
                    requireActivity(),
                    "SECTION_FUND_DT",
                    fundReqList,
                    listview_data::getName
            );
            AdapterComplaint adapterComplaint = new AdapterComplaint(requireActivity(), list, "SECTION_FUND_DT");
            rvFundReqDt.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
            rvFundReqDt.setItemAnimator(new DefaultItemAnimator());
            rvFundReqDt.setAdapter(adapterComplaint);
            DragManager.INSTANCE.attach(rvFundReqDt, adapterComplaint, list);
        }
    }
}
