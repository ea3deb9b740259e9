package com.solritra.rpamoneytransfer.adapter;

import android.content.Context;

import com.solritra.dmrcmnmoneytransfer.adapter.DMRCMNReportRecyclerAdapter;
import com.solritra.rpamoneytransfer.RPAMTCardsClass.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The RPA report's cards: DMRCMN's report cards (details, status colour, receipt) for RPA records.
 */
public class RPAMTReportAdapter extends DMRCMNReportRecyclerAdapter {
    public RPAMTReportAdapter(Context mContext, List<CardItem> mData) {
        super(mContext, new ArrayList<com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem>(mData));
    }
}
