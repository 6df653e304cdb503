/*
 * Shows or hides a token's national-flag icon based on a comma-separated flag list, and on tap
 * opens a popup tip naming the token. One static method sets visibility, touch area, image and
 * click handler on the caller's ImageView.
 */
package com.velrarex.wallet.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.MultiLineTextPopupView;

import org.velrarex.walletserver.StringTronUtil;

public class NationalFlagUtil {
    public static void initNationalFlagView(Context context, ImageView mNationalFlag, String nationalFlags, String tokenShortName) {
        // A list made only of commas also hides the icon, because split drops trailing empty
        // strings, so ",," gives length 0.
        if (StringTronUtil.isEmpty(nationalFlags) || nationalFlags.split(",").length == 0) {
            mNationalFlag.setVisibility(View.GONE);
            return;
        }
        // The touch area is widened before the flag check, so this also runs for lists that end up
        // hiding the view.
        TouchDelegateUtils.expandViewTouchDelegate(mNationalFlag, 6, 8, 20, 8);
        // Any other non-empty flag list hides the view, so a recycled view shows no earlier flag.
        if (nationalFlags.contains("DM")) {
            // The test is a substring match, so any entry containing "DM", such as "ADMX", also
            // selects this icon.
            mNationalFlag.setVisibility(View.VISIBLE);
            mNationalFlag.setImageResource(R.mipmap.ic_token_national_dm);
            mNationalFlag.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The token name fills the asset_national_tip format, and the popup is
                    // anchored to the tapped icon at a fixed width of 288dp.
                    new MultiLineTextPopupView.Builder()
                            .setAnchor(v)
                            .setRequiredWidth(UIUtils.dip2px(288.0f))
                            .addKeyValue(String.format(context.getString(R.string.asset_national_tip), tokenShortName), "")
                            .build(context)
                            .show();
                }
            });
        } else {
            mNationalFlag.setVisibility(View.GONE);
        }
    }
}
