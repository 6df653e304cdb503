package com.velrarex.wallet.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Enlarges a view's touch area. */
public class TouchDelegateUtils {
    /** Grows the touch area by the given dp on the top, bottom, left and right. */
    public static void expandViewTouchDelegate(View view, int top, int bottom, int left, int right) {
        View parent = (View) view.getParent();
        // Posting to the parent means the hit rect is read after layout. Before layout, the bounds
        // are still empty.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= UIUtils.dip2px(top);
            bounds.bottom += UIUtils.dip2px(bottom);
            bounds.left -= UIUtils.dip2px(left);
            bounds.right += UIUtils.dip2px(right);
            // A parent holds one TouchDelegate, so expanding a second child replaces the first.
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
