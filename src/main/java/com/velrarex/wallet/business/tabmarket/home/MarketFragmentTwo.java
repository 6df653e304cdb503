/*
 * Shows the TRC20 market list, with price and change sort headers plus no-network and empty
 * states. Loading and sorting happen in the presenter; the fragment exposes its views and current
 * sort state through the MarketContract.View getters. A "NET_CHANGE" event toggles the no-network
 * panel and reloads when the connection returns. Tapping a sort header resets both headers, draws
 * an arrow for the current direction, asks the presenter to sort with that direction, and then
 * flips it.
 */
package com.velrarex.wallet.business.tabmarket.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.tron_base.frame.utils.StatusBarUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmarket.search.SearchActivity;
import com.velrarex.wallet.config.TronConfig;
import com.velrarex.wallet.customview.ptr.PtrHTFrameLayout;
import com.velrarex.wallet.utils.UIUtils;

import java.util.ArrayList;

public class MarketFragmentTwo extends BaseFragment<MarketPresenter, MarketModel> implements
    MarketContract.View {

  @BindView(R.id.rc_frame)
  PtrHTFrameLayout rcFrame;
  @BindView(R.id.ll_no_net)
  LinearLayout llNoNet;
  @BindView(R.id.bt_loadding)
  ImageView btLoadding;
  @BindView(R.id.rl_top)
  RelativeLayout rlTop;
  @BindView(R.id.iv_search)
  ImageView ivSearch;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_change)
  TextView tvChange;
  @BindView(R.id.rl_list)
  RecyclerView rlList;
  @BindView(R.id.rl_nonet)
  RelativeLayout rlNonet;
  @BindView(R.id.rl_empty)
  RelativeLayout rlNoda;
  @BindView(R.id.rl_reload)
  RelativeLayout rlReload;
  @BindView(R.id.tv_reload)
  TextView tvReload;
  /**
   * Values accepted by noDataOrNoNet.
   */
  public static final int NO_NET = 0x00;
  public static final int NO_DATA = 0x01;
  public static final int NORMAL = 0x02;
  /**
   * Direction flags for each header. The current value goes to the presenter, then it is inverted.
   * Tapping the other header resets this one to false.
   */
  private boolean price = false;
  private boolean change = false;
  /**
   * Holds a PAGETYPE ordinal rather than the enum itself.
   */
  private int seletType = PAGETYPE.TYPE_NORMAL.ordinal();
  private Drawable drawableLeft;
  private RxManager rxManager;

  @Override
  protected void processData() {
    mPresenter.dosome();
    showLoadingDialog(getString(R.string.loading));
    // Sets the initial no-network panel from TronConfig.hasNet before any NET_CHANGE event
    // arrives.
    if (TronConfig.hasNet) {
      rlNonet.setVisibility(View.GONE);

    } else {
      rlNonet.setVisibility(View.VISIBLE);

    }
    rxManager = new RxManager();
    // Subscription is released in onDestroy via rxManager.clear.
    rxManager.on("NET_CHANGE", o -> {
      if (TronConfig.hasNet) {
        rlNonet.setVisibility(View.GONE);
        mPresenter.getTRC20();
      } else {
        rlNonet.setVisibility(View.VISIBLE);
      }
    });
    clearText();
  }


  @Override
  protected int setLayout() {
    setType(NO_NET);
    return R.layout.fg_market_two;
  }

  @Override
  public RecyclerView getRcList() {
    return rlList;
  }

  @Override
  public PtrHTFrameLayout getfPtrLayout() {
    return rcFrame;
  }

  @Override
  public RelativeLayout getRlEmptyView() {
    return rlNoda;
  }

  @Override
  public RelativeLayout getRlNonetView() {
    return rlNonet;
  }

  @Override
  public TextView getTvName() {
    return tvName;
  }

  /**
   * Shows exactly one of the list, empty view or no-network view. Any other value leaves
   * visibility unchanged.
   */
  @Override
  public void noDataOrNoNet(int noDataOrNoNet) {
    switch (noDataOrNoNet) {

      case NO_NET:
        rlList.setVisibility(View.GONE);
        rlNoda.setVisibility(View.GONE);
        rlNonet.setVisibility(View.VISIBLE);
        break;
      case NO_DATA:
        rlList.setVisibility(View.GONE);
        rlNoda.setVisibility(View.VISIBLE);
        rlNonet.setVisibility(View.GONE);
        break;
      case NORMAL:
        rlList.setVisibility(View.VISIBLE);
        rlNoda.setVisibility(View.GONE);
        rlNonet.setVisibility(View.GONE);
        break;
    }


  }

  /**
   * Hiding cancels presenter work. Showing again restores the status bar style and reloads the
   * TRC20 data.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      mPresenter.cancle();
    } else {
      StatusBarUtils.setLightStatusBar(getActivity(), false);
      mPresenter.getTRC20();
    }

  }

  @Override
  public void onStop() {
    super.onStop();
    mPresenter.cancle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (rxManager != null) {
      rxManager.clear();
    }

  }


  @Override
  public void showLoading(boolean isLoading) {

  }


  @Override
  public void refresh() {

  }

  /**
   * Returns NO_NET whatever the screen state is.
   */
  @Override
  public int getType() {
    return NO_NET;
  }

  enum PAGETYPE {
    TYPE_NORMAL,
    TYPE_PRICE,
    TYPE_CHANGE
  }


  @OnClick({R.id.iv_search})
  public void onViewClicked() {
    Bundle bundle = new Bundle();
    // The presenter's list is cast to ArrayList so it can travel to SearchActivity under the key
    // "list".
    bundle.putParcelableArrayList("list",
        (ArrayList<? extends Parcelable>) mPresenter.getList20());
    go(SearchActivity.class, bundle);
  }

  @OnClick({R.id.ll_no_net, R.id.tv_change, R.id.tv_price})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_no_net:
        showLoadingDialog(getString(R.string.loading));
        mPresenter.getTRC20();
        break;
      // Example: with price false, the first tap shows the up arrow, calls sortPrice(false) and
      // sets price true. A second tap shows the down arrow, calls sortPrice(true) and sets price
      // back to false.
      case R.id.tv_price:
        clearText();

        change = false;
        seletType = PAGETYPE.TYPE_PRICE.ordinal();
        tvPrice.setTextColor(getIContext().getResources().getColor(R.color.white_70));
        if (price) {
          drawableLeft = getResources().getDrawable(R.mipmap.down);
        } else {
          drawableLeft = getResources().getDrawable(R.mipmap.up);
        }
        tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
        tvPrice.setCompoundDrawablePadding(UIUtils.dip2px(8));
        sortPrice();
        price = !price;

        break;
      case R.id.tv_change:
        clearText();
        // Resetting price means the next price tap starts again from the up arrow.
        price = false;
        seletType = PAGETYPE.TYPE_CHANGE.ordinal();
        tvChange.setTextColor(getIContext().getResources().getColor(R.color.white_70));
        if (change) {
          drawableLeft = getResources().getDrawable(R.mipmap.down);
        } else {
          drawableLeft = getResources().getDrawable(R.mipmap.up);
        }
        tvChange.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
        tvChange.setCompoundDrawablePadding(UIUtils.dip2px(8));
        sortChange();
        change = !change;

        break;
    }
  }


  private void sortChange() {
    mPresenter.sortChange(change);
  }

  private void sortPrice() {
    mPresenter.sortPrice(price);
  }

  @Override
  public int getSelectType() {
    return seletType;
  }

  @Override
  public boolean getPrice() {
    return price;
  }

  @Override
  public boolean getChange() {
    return change;
  }


  /**
   * Returns both headers to their neutral colour and icon. It runs before each sort tap so only
   * the tapped header shows an arrow.
   */
  private void clearText() {
    tvPrice.setTextColor(getIContext().getResources().getColor(R.color.white_70));
    tvChange.setTextColor(getIContext().getResources().getColor(R.color.white_70));
    Drawable normalIcon = getResources().getDrawable(R.mipmap.market_icon_normal);
    tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
    tvPrice.setCompoundDrawablePadding(UIUtils.dip2px(8));
    tvChange.setCompoundDrawablesWithIntrinsicBounds(null, null, normalIcon, null);
    tvChange.setCompoundDrawablePadding(UIUtils.dip2px(8));
  }

}
