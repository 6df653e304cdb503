package com.velrarex.wallet.interfaces;

import android.widget.PopupWindow;

/** An item was chosen. */
public interface OnSeletedListener {
    void onSeleted(int type);

    /** An item of a popup list was chosen. */
    interface OnPopupSelectedListener extends OnSeletedListener {
        /**
         * Index is the item's position in the popup list. The popup window is passed along too.
         */
        void onSelected(PopupWindow popupWindow, int index);
    }
}
