package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velrarex.wallet.R;

/** The placeholder shown when the network cannot be reached. */
public class NoNetView extends TextView {
    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.net_unavailable);
    }
}
