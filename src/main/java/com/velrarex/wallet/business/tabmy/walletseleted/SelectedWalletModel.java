/*
 * Requests account infos from HttpAPI for the given body and applies RxSchedulers.io_main() before
 * returning. Subscription and result handling happen in SelectedWalletPresenter.
 */
package com.velrarex.wallet.business.tabmy.walletseleted;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class SelectedWalletModel implements SelectedWalletContract.Model {

    @Override
    public Observable<List<DappOutput>> getAccountInfos(RequestBody body) {
        return IRequest.getAPI(HttpAPI.class)
                .getAccountInfos(body)
                .compose(RxSchedulers.io_main());
    }
}
