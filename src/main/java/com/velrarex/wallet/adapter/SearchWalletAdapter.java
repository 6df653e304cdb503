/*
 * Binds each search result to item_search_wallet and registers the row root and the copy icon as
 * child clicks for the adapter's child-click listener. The balance is formatted with US grouping,
 * at most six decimals, and a " TRX" suffix. updateData swaps in a whole new list.
 */
package com.velrarex.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.SearchWalletBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wallet search results: name, address and cached TRX balance; the row and its copy icon report
 * child clicks.
 */
public class SearchWalletAdapter extends BaseQuickAdapter<SearchWalletBean, BaseViewHolder> {
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

    public SearchWalletAdapter() {
        super(R.layout.item_search_wallet, new ArrayList<>());
        // Rounds beyond six places and drops trailing zeros, so 1234.5678901 shows as
        // "1,234.56789".
        numberFormat.setMaximumFractionDigits(6);
    }

    public void updateData(List<SearchWalletBean> wallets) {
        setNewData(wallets);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchWalletBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_balance, numberFormat.format(item.getBalance()) + " TRX")
                .addOnClickListener(R.id.root)
                .addOnClickListener(R.id.iv_copy_address);
    }
}
