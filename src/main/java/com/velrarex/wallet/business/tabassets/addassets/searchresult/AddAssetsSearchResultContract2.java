/*
 * Declares the view, presenter and model roles of the token search screen. The presenter drives
 * the view through its two lists and visibility callbacks and reads tokens through the model. The
 * model extends the recommended-assets model with a search by key.
 */
package com.velrarex.wallet.business.tabassets.addassets.searchresult;

import androidx.recyclerview.widget.RecyclerView;

import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.business.tabassets.addassets.RecommendAssetsContract;

import io.reactivex.Observable;

public interface AddAssetsSearchResultContract2 {

    //View
    interface View extends BaseView {

        /**
         * Called with whether the last search found tokens; the activity shows the result list or
         * falls back to the top-tokens panel.
         */
        void showOrHideNoDataView(boolean hasResult);

        RecyclerView getRecyclerView();

        RecyclerView getHotRecycleView();

        /**
         * Reports whether top-token data exists; the activity stores it and uses it for blank and
         * empty searches.
         */
        void showOrHideTopTokens(boolean hasResult);
    }

    //Presenter
    abstract class Presenter extends BasePresenter<Model, AddAssetsSearchResultContract2.View> {

        abstract void getData();

        abstract void startSearch(String key);//搜索

        abstract void clearData();

        abstract void addAssetToDB();

        abstract void requestAddAsset();
    }

    //Model
    interface Model extends RecommendAssetsContract.Model {
        //其他功能在RecommendAssetsContract.Model中
        Observable getResultForKey(String key);
    }
}
