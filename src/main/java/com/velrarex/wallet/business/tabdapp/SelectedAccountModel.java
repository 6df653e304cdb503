/*
 * Wraps the account-info HTTP call in Observable.fromCallable, so the blocking first-value wait
 * runs only on subscription, under the io_main transformer's scheduling, and any error it throws
 * reaches the subscriber.
 */
package com.velrarex.wallet.business.tabdapp;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.net.HttpAPI;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class SelectedAccountModel implements SelectedAccountContract.Model {
    @Override
    public Observable<List<DappOutput>> getAccountInfos(RequestBody info) {
        return Observable.fromCallable(() -> IRequest.getAPI(HttpAPI.class).getAccountInfos(info).blockingFirst()).compose(RxSchedulers.io_main());
    }
}
