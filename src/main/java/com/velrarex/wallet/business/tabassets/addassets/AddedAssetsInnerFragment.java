/*
 * Fragment that shows the already-added asset list for the AddAssets presenter and model. On data
 * load it asks the presenter for database data and then for remote data, and it hands out its
 * bound RecyclerView through getRecyclerView. On every stop it has the presenter save the user's
 * choices, either through the server or locally, depending on TronConfig.hasNet.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.config.TronConfig;

public class AddedAssetsInnerFragment extends BaseFragment<AddAssetsPresenter, AddAssetsModel> implements AddAssetsContract.View {

    private static final String TAG = "AddedAssetsInnerFragmen";
    @BindView(R.id.rc_list)
    RecyclerView mRecyclerView;
    private RxManager rxManager;
    @Override
    protected void processData() {
        LogUtils.d(TAG,"processData");
        dismissLoadingPage();
        mPresenter.getDBData();
        mPresenter.getData();
    }

    public static AddedAssetsInnerFragment newInstance() {
        return new AddedAssetsInnerFragment();
    }

    @Override
    protected int setLayout() {
        setType(2);
        return R.layout.item_rc;
    }

    @Override
    protected void onReLoadButtonClick() {
        super.onReLoadButtonClick();
        // The RxManager exists only after a reload click, which is why onDestroy clears it only
        // when it is non-null.
        rxManager = new RxManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxManager!=null){
            rxManager.clear();
        }
    }

    @Override
    public void showOrHideNoDataView(boolean noData) {
    }

    @Override
    public RecyclerView getRecyclerView() {
        LogUtils.d(TAG,"getRecyclerView");
        return mRecyclerView;
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG,"onStop");
        super.onStop();
        // The branch is chosen by TronConfig.hasNet at the moment of stopping, so exactly one of
        // the two presenter save paths runs per stop.
        if (TronConfig.hasNet){
            mPresenter.requestAddAsset();
        }else {
            mPresenter.addAssetToDB();
        }
    }
}
