/*
 * Merges the passed lists into one, shows it through a MarketAdapter and filters from the full
 * list again after every text change. filter builds a fresh result list each time and never
 * changes the merged one.
 */
package com.velrarex.wallet.business.tabmarket.search;

import android.text.Editable;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.tron_base.frame.base.EmptyModel;
import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.market.MarketAdapter;
import com.velrarex.wallet.bean.RowsBean;
import com.velrarex.wallet.business.tabassets.vote.util.BaseTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the market lists the market screen passes ("list" the TRC20 rows, "list10" the TRC10
 * rows, either may be missing): all rows at first, then those whose symbol or name holds the typed
 * text, in any case.
 */
public class SearchActivity extends BaseActivity<EmptyPresenter, EmptyModel> {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rc_list)
    RecyclerView rcList;

    /**
     * Holds the TRC20 rows first, then the TRC10 rows, in the order passed. A row present in both
     * lists appears twice.
     */
    private final List<RowsBean> all = new ArrayList<>();
    private final MarketAdapter adapter = new MarketAdapter();

    @Override
    protected void setLayout() {
        setView(R.layout.ac_market_search, 1);
        setHeaderBar(getString(R.string.search));
    }

    @Override
    protected void processData() {
        addAll(getIntent().<RowsBean>getParcelableArrayListExtra("list"));
        addAll(getIntent().<RowsBean>getParcelableArrayListExtra("list10"));
        rcList.setLayoutManager(new LinearLayoutManager(this));
        rcList.setAdapter(adapter);
        // An empty key matches any row with a non-null symbol or name, since every string contains
        // the empty string. Rows with both null never show.
        filter("");
        etSearch.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    private void addAll(List<RowsBean> rows) {
        if (rows != null) {
            all.addAll(rows);
        }
    }

    private void filter(String key) {
        // The key is trimmed and lower-cased in the root locale, so "  TRX " matches the symbol
        // trx. The root locale keeps case folding the same whatever the device language.
        String lowerKey = key.trim().toLowerCase(Locale.ROOT);
        List<RowsBean> found = new ArrayList<>();
        for (RowsBean row : all) {
            if (contains(row.shortName, lowerKey) || contains(row.name, lowerKey)) {
                found.add(row);
            }
        }
        adapter.notify(found);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        finish();
    }
}
