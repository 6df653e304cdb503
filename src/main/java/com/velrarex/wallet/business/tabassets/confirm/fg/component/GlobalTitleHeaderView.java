package com.velrarex.wallet.business.tabassets.confirm.fg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.DappDetailParam;

import java.util.Map;

/**
 * The head of a confirm sheet: its icon (iv_icon), heading (tv_header_title) and one line per
 * label and text the param holds (tv_header_info), e.g. "Transfer 3 TRX". The children are laid
 * out by the sheet's layout.
 */
public class GlobalTitleHeaderView extends RelativeLayout {

    public GlobalTitleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(DappDetailParam param) {
        // 0 means no icon was set, so the layout's own icon stays.
        if (param.getIconResource() != 0) {
            ((ImageView) findViewById(R.id.iv_icon)).setImageResource(param.getIconResource());
        }
        // 0 means no heading was set, so the layout's own text stays.
        if (param.getHeadTitleId() != 0) {
            ((TextView) findViewById(R.id.tv_header_title)).setText(param.getHeadTitleId());
        }
        StringBuilder info = new StringBuilder();
        // The map is a LinkedHashMap, so the lines keep the order in which their labels were first
        // added.
        for (Map.Entry<Integer, String> line : param.getInfoTitles().entrySet()) {
            // A newline only between lines, never after the last.
            if (info.length() > 0) {
                info.append('\n');
            }
            // trim drops the space left by an empty text, e.g. a label with "" shows as the label
            // alone.
            info.append((getContext().getString(line.getKey()) + " " + line.getValue()).trim());
        }
        ((TextView) findViewById(R.id.tv_header_info)).setText(info);
    }
}
