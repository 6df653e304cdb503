/*
 * Gives every cell the same margin, 4 dp converted to pixels once per decoration, on all four
 * sides.
 */
package com.velrarex.wallet.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.wallet.utils.UIUtils;

/** Even gaps around the cells of a mnemonic word grid. */
public class WriteMnemonicItemDecoration extends RecyclerView.ItemDecoration {
    private final int space = UIUtils.dip2px(4);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add their own space, so two cells sit 2 × space apart while the
        // outer edge gets one space.
        outRect.set(space, space, space, space);
    }
}
