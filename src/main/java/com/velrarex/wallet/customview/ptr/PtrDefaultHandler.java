package com.velrarex.wallet.customview.ptr;

import android.view.View;

/**
 * The usual pull rule: a pull may start only when the content is scrolled to its top.
 */
public abstract class PtrDefaultHandler implements PtrHandler {
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is true while the content can still scroll up, that is, while it
        // is not at its top.
        return !content.canScrollVertically(-1);
    }
}
