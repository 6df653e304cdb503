/*
 * Lays out items in a line exactly as LinearLayoutManager does, but catches an
 * IndexOutOfBoundsException thrown during a layout pass and prints its stack trace instead of
 * letting it propagate.
 */
package com.velrarex.wallet.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives an adapter changed under it during layout.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only this exception type is caught; any other error from the layout still
            // propagates.
            e.printStackTrace();
        }
    }
}
