package com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass;

import androidx.cardview.widget.CardView;

/**
 * What ShadowTransformer needs from a card pager: the cards it has built and their resting
 * elevation.
 */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
