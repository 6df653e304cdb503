/*
 * Declares the add-assets screen's contract. The Model posts JSON bodies and returns Rx
 * observables. The View shows or hides an empty state and exposes its list. The Presenter loads,
 * saves and submits token selections.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.asset.AddAssetsOutput;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;

import okhttp3.RequestBody;

import rx.Observable;

public interface AddAssetsContract {


    interface Model extends BaseModel {
        Observable<AddAssetsOutput> requestAddAssets(RequestBody info);

        Observable<UnAddAssetsOutput> getUnAddAssetsData(RequestBody info);
    }

    interface View extends BaseView {
        void showOrHideNoDataView(boolean isShow);

        /**
         * The presenter installs its layout manager, adapter and scroll paging on this list.
         */
        RecyclerView getRecyclerView();
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        //获取网络未添加数据
        abstract void getData();

        //获取数据库已添加数据
        abstract void getDBData();

        //将UI上选中、不选中的数据存到数据库中
        abstract void addAssetToDB();

        //请求后台接口，将UI上选中的数据添加到后台数据库
        abstract void requestAddAsset();
    }
}
