package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for XPopup (not served): the builder that places and shows a custom popup. */
public class XPopup {

    public static class Builder {
        private boolean centerHorizontal;
        private int offsetY;

        public Builder(Context context) {
        }

        public Builder isCenterHorizontal(boolean center) {
            centerHorizontal = center;
            return this;
        }

        public Builder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Only these two settings reach the popup; the library passes many more.
         */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.centerHorizontal = centerHorizontal;
            popup.offsetY = offsetY;
            return popup;
        }
    }
}
