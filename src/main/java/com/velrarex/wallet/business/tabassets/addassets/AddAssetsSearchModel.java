/*
 * Implements the add-assets Model by forwarding each RequestBody to the matching HttpAPI endpoint
 * from IRequest and composing the result with RxSchedulers.io_main(), so callers only need to
 * subscribe.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.net.HttpAPI;

import okhttp3.RequestBody;

import rx.Observable;

public class AddAssetsSearchModel implements AddAssetsSearchContract.Model {

    @Override
    public Observable<UnAddAssetsOutput> getUnAddAssetsData(RequestBody body) {

        return IRequest.getAPI(HttpAPI.class).getUnAddAssetsData(body).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<AddAssetsOutput> requestAddAssets(RequestBody body) {
        // Same pattern as the method above; the two methods differ only in endpoint and response
        // type.
        return IRequest.getAPI(HttpAPI.class).requestAddAsset(body).compose(RxSchedulers.io_main());
    }

}
