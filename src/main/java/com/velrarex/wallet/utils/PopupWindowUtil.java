package com.velrarex.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.interfaces.CloseClickListener;
import com.velrarex.wallet.interfaces.OnSeletedListener;

/**
 * The asset screen's popups: the sort picker and the first-run guide tips.
 */
public class PopupWindowUtil {

    /**
     * The sort picker (0 name, 1 value, 2 custom) with the current choice marked; the caller shows
     * it. A tap hands the popup and the chosen index to the listener.
     */
    public static PopupWindow showAssetSortPop(Context context, int selectedIndex, OnSeletedListener.OnPopupSelectedListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_asset_sort, null);
        // Being focusable lets the back key and outside taps reach the popup.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions, outside taps dismiss a popup only when it has a background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        int[] ids = {R.id.tv_sort_name, R.id.tv_sort_value, R.id.tv_sort_user};
        for (int i = 0; i < ids.length; i++) {
            // A copy of i is needed because the lambda captures only effectively final values.
            int index = i;
            View item = view.findViewById(ids[i]);
            // A selectedIndex outside 0..2 leaves nothing marked.
            item.setSelected(i == selectedIndex);
            // The popup is not dismissed here. Closing it is left to the listener.
            item.setOnClickListener(v -> listener.onSelected(popupWindow, index));
        }
        view.findViewById(R.id.tv_sort_cancel).setOnClickListener(v -> popupWindow.dismiss());
        return popupWindow;
    }

    public static PopupWindow showFirstEnterNewAssetPopupWindow(Context context, View anchor, CloseClickListener listener) {
        return showGuide(context, anchor, R.string.guide_new_asset, listener);
    }

    /**
     * The Activity is used only as a Context.
     */
    public static PopupWindow showFirstEnterRemoveAssetPopupWindow(Activity activity, View anchor, CloseClickListener listener) {
        return showGuide(activity, anchor, R.string.guide_remove_asset, listener);
    }

    public static PopupWindow showFirstEnterAssetSortPopupWindow(Context context, View anchor, CloseClickListener listener) {
        return showGuide(context, anchor, R.string.guide_sort_asset, listener);
    }

    public static PopupWindow showFirstEnterAllAssetPopupWindow(Context context, View anchor, CloseClickListener listener) {
        return showGuide(context, anchor, R.string.guide_all_asset, listener);
    }

    /** A tooltip with the text under the anchor; a tap anywhere dismisses it. The flag is not used here. */
    public static void showPopupText(Context context, String text, View anchor, boolean flag) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // The alpha 0xCC makes the background about 80% opaque.
        view.setBackgroundColor(0xCC1F2329);
        // The padding is in raw pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        view.setOnClickListener(v -> popupWindow.dismiss());
        // This popup is not returned, so only a tap or an outside touch closes it.
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * A tip under the anchor. A tap on it or outside dismisses it; its close button also tells the
     * listener, so the rest of the guide is skipped.
     */
    private static PopupWindow showGuide(Context context, View anchor, int tip, CloseClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_asset_guide, null);
        ((TextView) view.findViewById(R.id.tv_guide_tip)).setText(tip);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // A tap on the tip closes only this tip, without telling the listener, so the guide can go
        // on.
        view.setOnClickListener(v -> popupWindow.dismiss());
        view.findViewById(R.id.iv_guide_close).setOnClickListener(v -> {
            // Only the close button calls onClose, and it does so before dismissing.
            listener.onClose();
            popupWindow.dismiss();
        });
        // Guide tips are shown here, unlike the sort picker, which the caller shows.
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }
}
