package com.velrarex.wallet.business.tabassets.addassets2;

import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.base.BaseView;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.bean.asset.UnAddAssetsOutput;
import com.velrarex.wallet.bean.token.TokenBean;
import com.velrarex.wallet.business.tabassets.addassets2.bean.TokenSortType;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Contract of the asset management screen: the model reads the followed and the unadded tokens
 * from the backend, the view shows the new-asset tip and the sort type.
 */
public interface AddAssetsContract {

    interface Model extends BaseModel {
        Observable<AssetsHomeData> getFollowAssets(RequestBody body);

        Observable<UnAddAssetsOutput> getUnAddAssetsData(RequestBody body);
    }

    interface View extends BaseView {
        /**
         * data holds only unadded tokens this wallet has not been shown yet, and is never empty.
         */
        void showNewAssetsTips(List<TokenBean> data);

        void hideNewAssetsTips();

        void updateSortType(TokenSortType type);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getAssetsSortType();

        public abstract void getNewAssets();

        /**
         * Answering marks the guide as shown, so a second call returns false.
         */
        public abstract boolean isFirstEnter();

        /**
         * Unlike the other methods, it hands the request to the caller, which subscribes and
         * handles the result itself.
         */
        public abstract Observable<AssetsHomeData> getFollowAssets();
    }
}
