/*
 * Binds the asset-home token list row: it shows a test-network badge when the saved setting says
 * test mode, and fills a nested vertical list through an inner adapter created on the first bind
 * and refreshed after that. Each bind also installs a click listener that reads the mData field,
 * so data stored later through notify is what clicks see. A tapped token opens its detail page
 * with the price in the chosen currency, unless its balance is negative.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.view.IToast;
import com.velrarex.wallet.R;
import com.velrarex.wallet.adapter.asset.AssetsHomeInnerTokenAdapter;
import com.velrarex.wallet.bean.asset.AssetsHomeData;
import com.velrarex.wallet.business.tabassets.transfer.TokenDetailActivity;
import com.velrarex.wallet.customview.WrapContentLinearLayoutManager;

import io.sentry.Sentry;

import org.velrarex.net.SpAPI;
import org.velrarex.protos.Protocol;

public class AssetsHomeContentHolder extends BaseHolder {
  protected Context mContext;
  @BindView(R.id.rc_token)
  RecyclerView mTokenRecyclerView;
  @BindView(R.id.iv_shasta)
  ImageView mShastaIv;
  private AssetsHomeInnerTokenAdapter mAdapter;
  private AssetsHomeData mData;


  public AssetsHomeContentHolder(View itemView, Context context) {
    super(itemView);
    this.mContext = context;
  }

  public void bindHolder(Protocol.Account account, AssetsHomeData oldData, AssetsHomeData data, int isReadMore) {
    // Without an account or data the row keeps whatever it showed before.
    if (account == null || data == null) {
      return;
    }
    if(SpAPI.THIS.isTest()) {
      mShastaIv.setVisibility(View.VISIBLE);
    } else {
      mShastaIv.setVisibility(View.GONE);
    }
    mData = data;
    // The holder is kept out of the recycle pool, so this row's views are not handed to another
    // position.
    setIsRecyclable(false);
    // A new layout manager is set on every bind, replacing the previous one.
    LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    mTokenRecyclerView.setLayoutManager(linearLayoutManager);
    (((SimpleItemAnimator) mTokenRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
    if (mAdapter == null) {
      mAdapter = new AssetsHomeInnerTokenAdapter(account, oldData, mData, mContext);
      mTokenRecyclerView.setAdapter(mAdapter);
    }
    mAdapter.notifyData(account, mData,isReadMore);
    // The listener is replaced on every bind; it reads mData at click time, not the data passed to
    // this call.
    mAdapter.setOnItemClickListener(new AssetsHomeInnerTokenAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int selectedPosition) {
        try {
          // A negative balance shows a wait hint instead of opening the detail page
          if (mData.token.size() > selectedPosition && mData.token.get(selectedPosition) != null && mData.token.get(selectedPosition).getBalance() < 0) {
            IToast.getIToast().show(R.string.wait_to_finished);
          } else {
            // Stays 0 when there is no price; otherwise the USD or CNY price, per the saved
            // setting.
            double dollarPrice = 0;
            if (mData != null && mData.price != null) {
              if (SpAPI.THIS.isUsdPrice()) {
                dollarPrice = mData.price.priceUSD;
              } else {
                dollarPrice = mData.price.priceCny;
              }
            }
            // Index 3 in a three-token list opens nothing.
            if (mData.token.size() > selectedPosition) {
              TokenDetailActivity.start(mContext, mData.token.get(selectedPosition), dollarPrice);
            }
          }
        } catch (Exception e) {
          // Any exception in the click path is reported to Sentry instead of crashing the app.
          Sentry.capture(e);
        }
      }
    });

  }

  public AssetsHomeInnerTokenAdapter getmAdapter() {
    return mAdapter;
  }

  /**
   * Swaps the data the click handler uses and rechecks the badge; the inner adapter's rows are not
   * refreshed here.
   */
  public void notify(AssetsHomeData data) {
    mData = data;
    if(SpAPI.THIS.isTest()) {
      mShastaIv.setVisibility(View.VISIBLE);
    } else {
      mShastaIv.setVisibility(View.GONE);
    }
  }
}
