/*
 * Wires the views of AssetsHomeContentHolder to its two fields by id when constructed and clears
 * them in unbind. ButterKnife's required lookups throw if a view is missing or has another type,
 * and a second unbind throws because target is already null.
 */
package com.velrarex.wallet.adapter.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class AssetsHomeContentHolder_ViewBinding<T extends AssetsHomeContentHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AssetsHomeContentHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTokenRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_token, "field 'mTokenRecyclerView'", RecyclerView.class);
        target.mShastaIv = Utils.findRequiredViewAsType(source, R.id.iv_shasta, "field 'mShastaIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mTokenRecyclerView = null;
        target.mShastaIv = null;
        // Dropping target makes any further unbind call throw.
        this.target = null;
    }
}
