/*
 * Builds its twelve number cells once in the constructor and recolours them on each
 * updateSelectedChild call. With six columns, the cells wrap into two rows.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.velrarex.wallet.R;
import com.velrarex.wallet.utils.UIUtils;

/** The numbers 1 to 12 of a mnemonic in two rows; the word being asked for is highlighted. */
public class MnemonicIndexView extends GridLayout {
    private static final int COUNT = 12;

    public MnemonicIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        // Square cells of 32 dp, converted to pixels for the layout params.
        int size = UIUtils.dip2px(32);
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setText(String.valueOf(i + 1));
            cell.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            cell.setLayoutParams(lp);
            addView(cell);
        }
        // An index of -1 matches no cell, so nothing is highlighted at first.
        updateSelectedChild(-1);
    }

    /** Highlights the cell of the word index (0 to 11). */
    public void updateSelectedChild(int index) {
        // Any index outside 0 to 11 highlights nothing. Every child must be a TextView for the
        // cast to work.
        for (int i = 0; i < getChildCount(); i++) {
            TextView cell = (TextView) getChildAt(i);
            cell.setSelected(i == index);
            cell.setBackgroundResource(i == index ? R.color.colorPrimary : R.color.bg_index);
            cell.setTextColor(getResources().getColor(i == index ? R.color.text_header : R.color.text_second));
        }
    }
}
