/*
 * Looks up which project stands behind a contract address and hands the result to the confirm
 * sheet's header. The subscription is added to the presenter's disposables, so it stops with the
 * presenter.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.wallet.bean.dapp.DappProjectInfoBean;

import io.reactivex.disposables.Disposable;

public class DappContentPresenter extends DappContentContract.Presenter {

    /** The backend names the contract's project; a failed lookup shows it as unknown. */
    @Override
    public void getProjectInfo(String triggerTokenAddress) {
        mModel.getProjectInfo(triggerTokenAddress).subscribe(new IObserver<>(new ICallback<DappProjectInfoBean>() {
            @Override
            public void onResponse(String tag, DappProjectInfoBean projectInfoBean) {
                // Both paths pass isAccount false, so the header never shows the plain-account
                // case from here.
                mView.updateHeaderInfoForProject(projectInfoBean, false);
            }

            @Override
            public void onFailure(String tag, String msg) {
                mView.updateHeaderInfoForProject(null, false);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        }, "getProjectInfo"));
    }
}
