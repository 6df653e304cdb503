/*
 * Shows the tokens already added as a vertical nested list inside one row of an outer list. The
 * constructor fixes the inner layout manager once, and bindHolder creates the inner adapter on the
 * first call and hands each later list to that same adapter.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AddAssetsTokenAdapter;
import com.velrarex.wallet.bean.token.TokenBean;

import java.util.List;

public class AddAssetsAddedHolder extends BaseHolder {
    protected Context mContext;
    @BindView(R.id.rc_token)
    RecyclerView mTokenRecyclerView;
    private List<TokenBean> mTokenList;
    private AddAssetsTokenAdapter mAdapter;


    public AddAssetsAddedHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        // Set once here because the holder is reused; bindHolder only swaps the data.
        mTokenRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    public void bindHolder(List<TokenBean> list) {
        this.mTokenList = list;
        if (mAdapter == null) {
            mAdapter = new AddAssetsTokenAdapter(mTokenList, mContext);
            mTokenRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyData(mTokenList);
        }
    }
}
