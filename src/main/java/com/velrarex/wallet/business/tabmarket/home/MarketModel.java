/*
 * Fetches market token list type 2, the TRC20 list that MarketPresenter loads and sorts, through
 * the HttpAPI service with the io_main composition.
 */
package com.velrarex.wallet.business.tabmarket.home;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.net.HttpAPI;

import rx.Observable;

public class MarketModel implements MarketContract.Model {
  @Override
  public Observable<MarketOutput> getTRC20() {
    return IRequest.getAPI(HttpAPI.class)
        .getMarketTokens(2)
        .compose(RxSchedulers.io_main());
  }
}
