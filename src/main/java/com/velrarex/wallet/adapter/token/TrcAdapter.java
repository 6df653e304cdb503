package com.velrarex.wallet.adapter.token;

import android.view.View;

/** Holds the row click listener the transfer lists use. */
public class TrcAdapter {
    /**
     * The class holds no state; only this nested listener type carries meaning.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
