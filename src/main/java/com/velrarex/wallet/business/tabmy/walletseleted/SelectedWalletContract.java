/*
 * Declares the view, model and presenter roles for one wallet list page. The view exposes the
 * pull-to-refresh container, the list and the empty-state layout. The model turns a request body
 * into an observable of account infos, and SelectedWalletPresenter implements the presenter's four
 * steps.
 */
package com.velrarex.wallet.business.tabmy.walletseleted;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.dapp.DappOutput;
import com.velrarex.wallet.customview.ptr.iptr.HomePtrClassicFrameLayout;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface SelectedWalletContract {

    interface View extends BaseView {

        HomePtrClassicFrameLayout getParentView();

        RecyclerView getRcList();

        RelativeLayout getRlCreat();

    }

    interface Model extends BaseModel {

        /**
         * The body carries a JSON array of wallet addresses, as built by the presenter.
         */
        Observable<List<DappOutput>> getAccountInfos(RequestBody body);

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void addSome();

        abstract void getData();

        abstract void addData(int type);

        abstract void notifyData();


    }
}
