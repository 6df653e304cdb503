/*
 * Screen for searching tokens to add to the wallet. It gives both lists vertical layout managers,
 * sets the default panel visibility and asks the presenter for its first data in processData. Each
 * edit of the search box either starts a presenter search or, when the text is blank, clears the
 * results and restores the top-tokens panel. The presenter answers through showOrHideNoDataView
 * and showOrHideTopTokens, and the flag the second one stores decides what the blank and no-result
 * states show. When the screen is finishing, onStop calls requestAddAsset if TronConfig.hasNet is
 * true, otherwise addAssetToDB.
 */
package com.velrarex.wallet.business.tabassets.addassets.searchresult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseActivity;
import com.velrarex.wallet.R;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.customview.ShadowDrawable;
import com.velrarex.wallet.utils.DensityUtils;

public class AddAssetsSearchResultActivity2 extends BaseActivity<AddAssetsSearchResultPresenter2, AddAssetsSearchResultModel2> implements AddAssetsSearchResultContract2.View {


    @BindView(R.id.rv_assets_result)
    RecyclerView mSearchResultRecyclerView;

    @BindView(R.id.rv_top_tokens)
    RecyclerView mTopTokensRecyclerView;

    @BindView(R.id.et_search)
    EditText mSearchEt;
    @BindView(R.id.ll_noresult)
    LinearLayout mNoResultLayout;

    @BindView(R.id.ll_top_result)
    LinearLayout mTopResultLayout;

    @BindView(R.id.ll_hot_toekn)
    LinearLayout mHotToeknLayout;
    @BindView(R.id.ll_search_shadow)
    LinearLayout mSearchShadowView;

    /**
     * Last value passed to showOrHideTopTokens, and false until the presenter reports one. Both
     * updateTopTokens and the no-result branch of showOrHideNoDataView read it.
     */
    private boolean mHasTopDatas = false;



    @Override
    protected void setLayout() {
        setView(R.layout.activity_addasset_searchresult2,6);
        getHeaderHolder().itemView.setBackground(getResources().getDrawable(R.mipmap.bg_header_addassets));
        setHeaderBar(getResources().getString(R.string.addasset_search_title));
    }

    @Override
    protected void processData() {
        mSearchEt.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);


        mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTopTokensRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        setListener();
        mTopResultLayout.setVisibility(View.VISIBLE);
        mHotToeknLayout.setVisibility(View.VISIBLE);
        mNoResultLayout.setVisibility(View.GONE);
        ShadowDrawable.setShadowDrawable(mSearchShadowView, DensityUtils.dp2px(this, 10),
                0x33002BC0, 40, Color.TRANSPARENT,DensityUtils.dp2px(this, 2));
        // Runs last, so both lists already have layout managers by the time the presenter may fill
        // them.
        mPresenter.getData();

    }

    /**
     * The Intent carries no extras, so the screen gets no search key or other arguments from its
     * caller.
     */
    public static void startActivity(Context mContext) {
        Intent in = new Intent();
        in.setClass(mContext,AddAssetsSearchResultActivity2.class);
        mContext.startActivity(in);
    }

    private void setListener() {

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                return;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String key = editable.toString();
                // Whitespace-only text counts as blank, so "  " restores the top panel and clears
                // results instead of searching. A non-blank key is passed untrimmed, so " trx" is
                // searched with its leading space.
                if (key.trim().isEmpty()) {
                    mTopResultLayout.setVisibility(View.VISIBLE);
                    mNoResultLayout.setVisibility(View.GONE);
                    updateTopTokens();
                    mPresenter.clearData();
                } else {
                    mPresenter.startSearch(editable.toString());
                }
            }
        });

    }


    @Override
    public void showOrHideNoDataView(boolean hasAssets) {
        // With results, the top panel is hidden and the result list is shown.
        if (hasAssets) {
            mTopResultLayout.setVisibility(View.GONE);
            mSearchResultRecyclerView.setVisibility(View.VISIBLE);
        }else {
            // With no results and no top tokens, this method changes nothing, so the views keep
            // whatever visibility they had before.
            if (mHasTopDatas) {
                mTopResultLayout.setVisibility(View.VISIBLE);
                mNoResultLayout.setVisibility(View.GONE);
                mHotToeknLayout.setVisibility(View.VISIBLE);
                mSearchResultRecyclerView.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mSearchResultRecyclerView;
    }

    @Override
    public RecyclerView getHotRecycleView() {
        return mTopTokensRecyclerView;
    }

    @Override
    public void showOrHideTopTokens(boolean hasTopTokenDatas) {
        // The flag is stored before the refresh so that later blank searches, which call
        // updateTopTokens directly, see the same state.
        mHasTopDatas = hasTopTokenDatas;
        updateTopTokens();
    }

    public void updateTopTokens() {
        if (mHasTopDatas){
            mHotToeknLayout.setVisibility(View.VISIBLE);
            mTopTokensRecyclerView.setVisibility(View.VISIBLE);
        }else{
            mHotToeknLayout.setVisibility(View.GONE);
            mTopTokensRecyclerView.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing tells leaving the screen for good apart from only moving it to the
        // background, so the add step runs on exit and not on every stop.
        if (this.isFinishing()) {
            if (TronConfig.hasNet){
                mPresenter.requestAddAsset();
            }else {
                mPresenter.addAssetToDB();
            }
        }
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }
}
