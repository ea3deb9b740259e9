package com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Raises and enlarges the card in the middle of the pager. A card one page or more away rests at
 * the base elevation and normal size; the centred card reaches eight times the base, the maximum
 * the adapters allow for. Each page is a card; the pager works out its position itself.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private final CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        float nearness = 1 - Math.min(Math.abs(position), 1);
        page.setScaleX(1 + 0.1f * nearness);
        page.setScaleY(1 + 0.1f * nearness);
        ((CardView) page).setCardElevation(mAdapter.getBaseElevation() * (1 + 7 * nearness));
    }
}
