/*
 * Fetches one type of an address's token transfers from HttpAPI, with the RxSchedulers.io_main
 * transformer applied to the rx Observable before it is returned.
 */
package com.velrarex.wallet.business.tabassets.transfer;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.token.TransferOutput;
import com.velrarex.wallet.net.HttpAPI;

import rx.Observable;

public class TokenDetailModel implements TokenDetailContract.Model {
    @Override
    public Observable<TransferOutput> getTransferList(String address, String token, int type) {
        return IRequest.getAPI(HttpAPI.class).getTransferList(address, token, type).compose(RxSchedulers.io_main());
    }
}
