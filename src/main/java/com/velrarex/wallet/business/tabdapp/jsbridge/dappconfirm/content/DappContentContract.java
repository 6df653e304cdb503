package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.dapp.DappProjectInfoBean;

import io.reactivex.Observable;

/** MVP contract of the DApp confirm sheet: who is behind the contract an approval names. */
public interface DappContentContract {

    interface Model extends BaseModel {
        Observable<DappProjectInfoBean> getProjectInfo(String contractAddress);
    }

    interface View extends BaseView {
        /** projectInfoBean is null when the project is not known; isAccount when the spender is no contract. */
        void updateHeaderInfoForProject(DappProjectInfoBean projectInfoBean, boolean isAccount);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Nothing is loaded on start; a lookup runs only when getProjectInfo is called.
         */
        @Override
        protected void onStart() {
        }

        /**
         * The address of the contract whose project the backend is asked for.
         */
        public abstract void getProjectInfo(String triggerTokenAddress);
    }
}
