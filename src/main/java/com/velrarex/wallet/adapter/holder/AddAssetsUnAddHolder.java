/*
 * Shows the tokens not yet added as a vertical nested list in one outer row, together with an
 * offset for the inner adapter. Each bind stores the list and offset, installs a fresh layout
 * manager, creates the inner adapter only once, then pushes the list and offset to it.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AddAssetsUnAddTokenAdapter;
import com.velrarex.wallet.bean.token.UnAddedTokenBean;

import java.util.List;

public class AddAssetsUnAddHolder extends BaseHolder {
    private static final String TAG = "AddAssetsUnAddHolder";
    protected Context mContext;
    @BindView(R.id.rc_token)
    RecyclerView mTokenRecyclerView;
    private List<UnAddedTokenBean> mTokenList;
    private AddAssetsUnAddTokenAdapter mAdapter;
    private int mOffset;

    public AddAssetsUnAddHolder(View itemView, Context context) {
        super(itemView);
        // Change animations are turned off on the next line so a rebound item is not cross-faded;
        // the cast relies on the default item animator, which is a SimpleItemAnimator.
        this.mContext = context;
        ((SimpleItemAnimator) mTokenRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void bindHolder(List<UnAddedTokenBean> list, int offset) {
        this.mTokenList = list;
        this.mOffset = offset;
        LogUtils.d(TAG, toString() + "bindHolder:mOffset:" + offset + "mAdapter:" + (mAdapter == null ? "null" : "not null"));
        mTokenRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (mAdapter == null) {
            mAdapter = new AddAssetsUnAddTokenAdapter(mTokenList, mContext);
            mTokenRecyclerView.setAdapter(mAdapter);
        }
        // Runs even right after the adapter is created, so the offset also reaches it on the first
        // bind.
        mAdapter.notifyData(mTokenList, mOffset);
        Log.d(TAG, "end bindHolder:mOffset:" + offset + "mAdapter:" + (mAdapter == null ? "null" : "not null"));
    }
}
