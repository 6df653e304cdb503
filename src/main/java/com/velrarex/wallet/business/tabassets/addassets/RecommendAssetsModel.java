/*
 * Implements the recommended-assets Model by passing the RequestBody to HttpAPI.requestTopTokens
 * via IRequest and composing the Observable with RxSchedulers.io_main() before returning it.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeOutput;
import com.velrarex.wallet.net.HttpAPI;

import okhttp3.RequestBody;

import rx.Observable;

public class RecommendAssetsModel implements RecommendAssetsContract.Model {

    @Override
    public Observable<RecommendAssetsHomeOutput> requestTopTokens(RequestBody body) {
        return IRequest.getAPI(HttpAPI.class).requestTopTokens(body).compose(RxSchedulers.io_main());
    }

}
