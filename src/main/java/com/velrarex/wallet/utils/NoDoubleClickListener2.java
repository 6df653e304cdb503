package com.velrarex.wallet.utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second tap within a second of the first. */
public abstract class NoDoubleClickListener2 implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000;
    /**
     * Starting at −1000 lets the first tap pass, since elapsedRealtime is never negative.
     */
    private long lastClick = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL) {
            lastClick = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View view);
}
