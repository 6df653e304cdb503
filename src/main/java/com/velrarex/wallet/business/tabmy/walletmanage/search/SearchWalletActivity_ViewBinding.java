/*
 * Fills the search activity's four view fields by id from a root view, and sets them back to null
 * on unbind. The one-argument constructor uses the window's decor view as that root.
 * findRequiredViewAsType fails when a view with the id is absent or has a different type, naming
 * the field in its message.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.NoNetView;

public class SearchWalletActivity_ViewBinding implements Unbinder {
    private SearchWalletActivity target;

    public SearchWalletActivity_ViewBinding(SearchWalletActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchWalletActivity_ViewBinding(SearchWalletActivity target, View source) {
        this.target = target;

        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
        target.noResultView = Utils.findRequiredViewAsType(source, R.id.no_result_view, "field 'noResultView'", NoNetView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        SearchWalletActivity target = this.target;
        // A second unbind throws. The target is cleared before the fields are nulled, so this
        // binding cannot touch the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClear = null;
        target.rvSearchResult = null;
        target.noResultView = null;
        target.etSearch = null;
    }
}
