package com.velrarex.wallet.utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second tap on the same view within a second of the last one. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // elapsedRealtime keeps counting through clock changes and sleep.
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click yet, so the first tap passes. Ignored taps do not
        // restart the second.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
