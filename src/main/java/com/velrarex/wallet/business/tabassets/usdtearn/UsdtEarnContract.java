/*
 * Contract tying the USDT earning screen's view, presenter and model together: the model returns
 * the earning request as an Observable keyed by address, and the view exposes its list, launch
 * intent and title-row toggle to the presenter.
 */
package com.velrarex.wallet.business.tabassets.usdtearn;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.UsdtEarnOutput;

import rx.Observable;

public interface UsdtEarnContract {
    interface Model extends BaseModel {
        Observable<UsdtEarnOutput> getUsdtEarning(String address);
    }

    interface View extends BaseView {

        RecyclerView getRv();
        Intent getIIntent();
        void showHeader(boolean isShow);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
     protected   abstract void getData();  //获取账户USDT挖矿收益

         protected   abstract void addSome();  //设置适配器等数据

    }
}
