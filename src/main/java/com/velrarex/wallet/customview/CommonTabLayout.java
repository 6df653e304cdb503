package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for FlycoTabLayout's CommonTabLayout (the same tabs, under customview). */
public class CommonTabLayout extends com.flyco.tablayout.CommonTabLayout {
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
