package com.velrarex.tron_base.frame.base;

import android.view.View;
import android.widget.TextView;

/** The header bar of a screen: its root view and title. */
public class HeaderHolder {
    public final View itemView;
    public final TextView tvCommonTitle;

    /**
     * Package-private: only the base screens build it, from their frame.
     */
    HeaderHolder(View itemView, TextView tvCommonTitle) {
        this.itemView = itemView;
        this.tvCommonTitle = tvCommonTitle;
    }
}
