/*
 * A text badge that shows a count only when it is positive; zero or a negative count hides it with
 * GONE, so it takes no layout space.
 */
package com.velrarex.wallet.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** A small count badge; hidden at zero. */
public class BadgeButton extends AppCompatTextView {
    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
