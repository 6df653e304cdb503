package com.velrarex.wallet.business.tabmarket.home;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.ISubscriber;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.bean.RowsBean;
import com.velrarex.wallet.config.TronConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the market lists. Both lists are kept, whatever the tab's type, so the first tab can hand
 * both to the search screen. Without network nothing is asked; the tab loads again on NET_CHANGE.
 */
public class TRCPresenter extends TRCContract.Presenter {
  /**
   * Both are null until the first answer of their type; a failed load keeps the previous list.
   */
  private List<RowsBean> trc10List;
  private List<RowsBean> trc20List;

  @Override
  protected void onStart() {
  }

  @Override
  public void getTRC10List() {
    load(1);
  }

  @Override
  public void getTRC20() {
    load(2);
  }

  private void load(int type) {
    // Without network there is no request and no callback, and the view keeps what it shows.
    if (!TronConfig.hasNet) {
      return;
    }
    mRxManager.add(mModel.getMarketTokens(type)
        .subscribe(new ISubscriber<MarketOutput>(new ICallback<MarketOutput>() {
          @Override
          public void onResponse(String tag, MarketOutput result) {
            // Null rows become an empty list, so after an answer the getters never return null.
            List<RowsBean> rows = result.rows == null ? new ArrayList<>() : result.rows;
            if (type == 1) {
              trc10List = rows;
            } else {
              trc20List = rows;
            }
            // The list is kept even when the view has gone.
            if (mView != null) {
              mView.showList(type, rows);
            }
          }

          @Override
          public void onFailure(String tag, String message) {
          }
        }, "market" + type)));
  }

  @Override
  public void cancle() {
    mRxManager.cancle();
  }

  public List<RowsBean> getTrc10List() {
    return trc10List;
  }

  public List<RowsBean> getTrc20List() {
    return trc20List;
  }
}
