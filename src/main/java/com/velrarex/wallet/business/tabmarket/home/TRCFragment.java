/*
 * Shows one market list in a RecyclerView. processData reads the tab type and loads, then loads
 * again whenever a NET_CHANGE event arrives while the network is up. The presenter reports each
 * list with its type, and showList keeps only the tab's own.
 */
package com.velrarex.wallet.business.tabmarket.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.market.MarketAdapter;
import com.velrarex.wallet.bean.RowsBean;
import com.velrarex.wallet.config.TronConfig;

import java.util.List;

/**
 * One tab of the market: argument "type" 1 (BANCOR) lists the TRC10 tokens and also loads the
 * TRC20 list for the search, 2 (MARKET) lists the TRC20 tokens.
 */
public class TRCFragment extends BaseFragment<TRCPresenter, TRCModel> implements TRCContract.View {

  @BindView(R.id.rc_list)
  RecyclerView rcList;

  private int type;
  private final MarketAdapter adapter = new MarketAdapter();

  @Override
  protected int setLayout() {
    return R.layout.fg_trc;
  }

  @Override
  protected void processData() {
    // No arguments, or no type key, means type 1.
    type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
    rcList.setLayoutManager(new LinearLayoutManager(mContext));
    rcList.setAdapter(adapter);
    load();
    mPresenter.mRxManager.on("NET_CHANGE", o -> {
      if (TronConfig.hasNet) {
        load();
      }
    });
  }

  private void load() {
    // A type-2 tab asks only for the TRC20 list.
    if (type == 1) {
      mPresenter.getTRC10List();
    }
    mPresenter.getTRC20();
  }

  @Override
  public void showList(int type, List<RowsBean> list) {
    if (type == this.type) {
      adapter.notify(list);
    }
  }

  public TRCPresenter getTrcPresenter() {
    return mPresenter;
  }

  /**
   * Null until that list's first load succeeds, because the presenter sets it only in its
   * response.
   */
  public List<RowsBean> getTrc10List() {
    return mPresenter.getTrc10List();
  }

  public List<RowsBean> getTrc20List() {
    return mPresenter.getTrc20List();
  }
}
