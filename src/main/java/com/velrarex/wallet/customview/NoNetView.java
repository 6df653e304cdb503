package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The empty / no-network placeholder; its text and picture come from the layout.
 */
public class NoNetView extends LinearLayout {
    /**
     * This has no behaviour of its own. Layouts use it by name.
     */
    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
