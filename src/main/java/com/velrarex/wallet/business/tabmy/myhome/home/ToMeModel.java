/*
 * Builds the feedback request from the HttpAPI interface obtained through IRequest and applies the
 * shared io_main scheduler transformer. It returns the Observable without subscribing; the
 * presenter subscribes in commit.
 */
package com.velrarex.wallet.business.tabmy.myhome.home;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.Result;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;

public class ToMeModel implements ToMeContract.Model {


    @Override
    public Observable<Result> feedback(String title, String innerTitle, String type, String email) {
        return IRequest.getAPI(HttpAPI.class).feedback(title, innerTitle, type, email)
                .compose(RxSchedulers.io_main());
    }
}
