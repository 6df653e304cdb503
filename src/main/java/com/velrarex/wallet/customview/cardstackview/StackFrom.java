package com.velrarex.wallet.customview.cardstackview;

/** Where the cards behind the top one show. */
public enum StackFrom {
    /**
     * None piles all cards at one spot. BottomAndRight shifts each card by the translation
     * interval.
     */
    None, BottomAndRight
}
