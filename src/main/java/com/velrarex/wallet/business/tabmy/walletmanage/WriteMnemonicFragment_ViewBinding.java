/*
 * Binds the quiz fragment's views by id: the constructor resolves each one through Butter Knife,
 * which throws if a view is missing or has the wrong type. unbind releases them again. Calling
 * unbind a second time throws IllegalStateException, because the target reference is already
 * cleared.
 */
package com.velrarex.wallet.business.tabmy.walletmanage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class WriteMnemonicFragment_ViewBinding implements Unbinder {
    private WriteMnemonicFragment target;

    public WriteMnemonicFragment_ViewBinding(WriteMnemonicFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mnemonic, "field 'mRecyclerView'", RecyclerView.class);
        target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumberTv'", TextView.class);
        target.mNextTv = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mNextTv'", TextView.class);
        target.mGridIndexView = Utils.findRequiredViewAsType(source, R.id.index_grid, "field 'mGridIndexView'", MnemonicIndexView.class);
        target.btnSkip = Utils.findRequiredView(source, R.id.tv_skip, "field 'btnSkip'");
    }

    @Override
    public void unbind() {
        WriteMnemonicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so any later unbind call fails at
        // the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mNumberTv = null;
        target.mNextTv = null;
        target.mGridIndexView = null;
        target.btnSkip = null;
    }
}
