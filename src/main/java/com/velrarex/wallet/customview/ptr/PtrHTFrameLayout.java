package com.velrarex.wallet.customview.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the list screens.
 */
public class PtrHTFrameLayout extends PtrFrameLayout {
    /**
     * Same behaviour as PtrFrameLayout. This constructor is what XML inflation uses.
     */
    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
