/*
 * Declares the MVP contract for the asset-adding screen. The Model's two calls each take a JSON
 * RequestBody and return an rx Observable. The View supplies the list and an empty-state toggle,
 * and the Presenter base is bound to both through the BasePresenter generics.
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

public interface AddAssetsSearchContract {

    interface Model extends BaseModel {
        Observable<AddAssetsOutput> requestAddAssets(RequestBody body);
        Observable<UnAddAssetsOutput> getUnAddAssetsData(RequestBody body);

    }

    interface View extends BaseView {
        void  showOrHideNoDataView( boolean show);
        RecyclerView getRecyclerView();
    }

    /**
     * The abstract methods are package-private, so any concrete presenter has to live in this
     * package to implement them.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getDBData();
        abstract void requestAddAsset();
        abstract void getData();
        abstract void filterData( boolean includeToken10, boolean tokenAllChecked, boolean includeToken20,
                                 boolean token20AllChecked ,boolean hasCoin,boolean coinAllChecked);
        abstract void addAssetToDB();
        abstract void onDestory();
    }

}
