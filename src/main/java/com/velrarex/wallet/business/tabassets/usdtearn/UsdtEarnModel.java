/*
 * Fetches USDT earnings for a hex address through the shared HTTP API, applying the shared io_main
 * scheduler transformer before handing the Observable to the presenter.
 */
package com.velrarex.wallet.business.tabassets.usdtearn;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.UsdtEarnOutput;
import com.velrarex.wallet.net.HttpAPI;

import rx.Observable;

public class UsdtEarnModel implements UsdtEarnContract.Model {

    @Override
    public Observable<UsdtEarnOutput> getUsdtEarning(String address) {
        return IRequest.getAPI(HttpAPI.class).getUsdtEarning(address).compose(RxSchedulers.io_main());
    }
}
