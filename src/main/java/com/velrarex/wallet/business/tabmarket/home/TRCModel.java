/*
 * Fetches the market token list of the given type through the HttpAPI service with the io_main
 * composition. Type 1 asks for the TRC10 tokens and type 2 for the TRC20 ones, as the contract
 * states.
 */
package com.velrarex.wallet.business.tabmarket.home;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.MarketOutput;
import com.velrarex.wallet.net.HttpAPI;

import rx.Observable;

public class TRCModel implements TRCContract.Model {
  @Override
  public Observable<MarketOutput> getMarketTokens(int type) {
    return IRequest.getAPI(HttpAPI.class)
        .getMarketTokens(type)
        .compose(RxSchedulers.io_main());
  }
}
