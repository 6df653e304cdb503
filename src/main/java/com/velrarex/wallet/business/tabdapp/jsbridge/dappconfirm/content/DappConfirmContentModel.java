/*
 * Requests a DApp project's info by contract address from HttpAPI, applying RxSchedulers.io_main
 * to the io.reactivex Observable before it is returned.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.wallet.bean.dapp.DappProjectInfoBean;
import com.velrarex.wallet.net.HttpAPI;

import io.reactivex.Observable;

public class DappConfirmContentModel implements DappContentContract.Model {

    @Override
    public Observable<DappProjectInfoBean> getProjectInfo(String contractAddress) {
        return IRequest.getAPI(HttpAPI.class).getProjectInfo(contractAddress).compose(RxSchedulers.io_main());
    }
}
