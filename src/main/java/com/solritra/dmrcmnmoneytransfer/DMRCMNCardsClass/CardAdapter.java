package com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass;

import androidx.cardview.widget.CardView;

/** A card pager: the cards it has built and their resting elevation, which ShadowTransformer raises from. */
public interface CardAdapter {

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
