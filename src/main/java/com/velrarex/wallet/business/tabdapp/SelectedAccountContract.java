/*
 * Contract for the account picker: the model posts a request body of addresses and returns DApp
 * account entries, the view exposes its list and two button states, and the presenter loads
 * accounts and reports the picked wallet.
 */
package com.velrarex.wallet.business.tabdapp;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.dapp.DappOutput;

import java.util.List;

import okhttp3.RequestBody;

import org.velrarex.walletserver.Wallet;

import rx.Observable;

public interface SelectedAccountContract {
    interface Model extends BaseModel {
        /**
         * 获取账户信息
         */
        Observable<List<DappOutput>> getAccountInfos(RequestBody info);
    }

    interface View extends BaseView {
        RecyclerView getRcList();
        void changeButton();
        void changeButtonVisitor();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract Wallet selected();
        abstract void getAccountInfos();

    }
}
