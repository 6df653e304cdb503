/*
 * Declares the MVP contract for the recommended-assets list. The Model fetches top tokens from a
 * JSON RequestBody as an Observable, the View exposes the hot-token RecyclerView, and the
 * Presenter loads the data and saves the user's choices either remotely or locally.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.asset.RecommendAssetsHomeOutput;

import okhttp3.RequestBody;

import rx.Observable;

public interface RecommendAssetsContract {

    interface Model extends BaseModel {
        Observable<RecommendAssetsHomeOutput> requestTopTokens(RequestBody body);
    }

    interface View extends BaseView {
        void  showOrHideNoDataView( boolean show);
        RecyclerView getHotRecycleView();
    }

    abstract class Presenter extends BasePresenter<RecommendAssetsContract.Model, RecommendAssetsContract.View> {
        abstract void requestAddAsset();

        abstract void getData();

        abstract void addAssetToDB();
    }
}
