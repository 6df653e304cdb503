/*
 * Fragment that hosts the recommended-token list for RecommendAssetsPresenter. It installs a
 * vertical layout manager, starts the top-token load and loads again on each resume. It also
 * exposes its RecyclerView so the presenter can attach its adapter, and on stop it asks the
 * presenter to save selection changes through the server or the local database.
 */
package com.velrarex.wallet.business.tabassets.addassets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.wallet.R;
import com.velrarex.wallet.config.TronConfig;

public class RecommendAssetsInnerFragment extends BaseFragment<RecommendAssetsPresenter, RecommendAssetsModel> implements RecommendAssetsContract.View {

    @BindView(R.id.rc_list)
    RecyclerView mRecyclerView;
    @Override
    protected void processData() {
        dismissLoadingPage();
        // The layout manager is set before getData because a RecyclerView without one lays out no
        // items once the presenter attaches its adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getIContext(), LinearLayoutManager.VERTICAL,false));
        mPresenter.getData();
    }

    public static RecommendAssetsInnerFragment newInstance() {
        return new RecommendAssetsInnerFragment();
    }
    @Override
    protected int setLayout() {
        setType(2);
        return R.layout.item_rc;
    }

    @Override
    protected void onReLoadButtonClick() {
        super.onReLoadButtonClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showOrHideNoDataView( boolean show) {
    }

    @Override
    public RecyclerView getHotRecycleView() {
        return mRecyclerView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // As in the added-assets fragment, TronConfig.hasNet at stop time decides between the
        // server request and the local database write.
        if (TronConfig.hasNet){
            mPresenter.requestAddAsset();
        }else {
            mPresenter.addAssetToDB();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on each resume, which resets every token's selection flag from
        // the server's isInAssets value.
        mPresenter.getData();
    }

}
