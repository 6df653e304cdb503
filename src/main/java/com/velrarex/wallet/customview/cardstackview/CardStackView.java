package com.velrarex.wallet.customview.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView showing its items as a stack of cards (laid out by CardStackLayoutManager). */
public class CardStackView extends RecyclerView {
    /**
     * The only constructor, so this view is made by inflating it from layout XML.
     */
    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
