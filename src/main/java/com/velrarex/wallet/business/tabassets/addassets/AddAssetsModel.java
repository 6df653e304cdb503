/*
 * Forwards a prepared JSON request body to one of two endpoints of the shared HTTP API. Each
 * observable is composed with the common RxSchedulers.io_main() transformer before it is returned,
 * and the presenter subscribes to it.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.net.HttpAPI;

import okhttp3.RequestBody;

import rx.Observable;

public class AddAssetsModel implements AddAssetsContract.Model {

    @Override
    public Observable<AddAssetsOutput> requestAddAssets(RequestBody info) {
        return IRequest.getAPI(HttpAPI.class).requestAddAsset(info).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<UnAddAssetsOutput> getUnAddAssetsData(RequestBody info) {
        return IRequest.getAPI(HttpAPI.class).getUnAddAssetsData(info).compose(RxSchedulers.io_main());
    }
}
