package com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Raises and enlarges the card in the middle of the pager. A card one page or more away rests at
 * the base elevation and normal size; the centred card reaches eight times the base, the maximum
 * the adapters allow for. The pager works out each page's position itself, so it is not kept.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private final CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        float nearness = 1 - Math.min(Math.abs(position), 1);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CardView cardView = mAdapter.getCardViewAt(i);
            if (cardView != null && (cardView == page || cardView.getParent() == page)) {
                cardView.setScaleX(1 + 0.1f * nearness);
                cardView.setScaleY(1 + 0.1f * nearness);
                cardView.setCardElevation(mAdapter.getBaseElevation() * (1 + 7 * nearness));
            }
        }
    }
}
