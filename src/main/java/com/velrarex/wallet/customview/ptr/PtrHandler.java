package com.velrarex.wallet.customview.ptr;

import android.view.View;

/**
 * What a pull-to-refresh container asks its owner: whether a pull may start, and to refresh.
 */
public interface PtrHandler {
    /**
     * Asked on each move past the touch slop while no pull runs. Returning true lets the pull
     * begin.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
