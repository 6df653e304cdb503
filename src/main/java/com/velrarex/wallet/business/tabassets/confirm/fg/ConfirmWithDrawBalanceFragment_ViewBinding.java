/*
 * Connects the fragment's annotated fields and its close-icon click to the inflated layout, and
 * later releases them. The constructor looks up each view by id, and ButterKnife's findRequired
 * helpers throw if a view is missing or has the wrong type. Close clicks go through a debouncing
 * listener to onViewClicked. unbind nulls every field and the listener, and calling it a second
 * time throws IllegalStateException.
 */
package com.velrarex.wallet.business.tabassets.confirm.fg;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class ConfirmWithDrawBalanceFragment_ViewBinding implements Unbinder {
  private ConfirmWithDrawBalanceFragment target;

  /**
   * Keeps the close icon so that unbind can remove its click listener.
   */
  private View view7f0902c2;

  public ConfirmWithDrawBalanceFragment_ViewBinding(final ConfirmWithDrawBalanceFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llMiddle = Utils
        .findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    target.btGo = Utils.findRequiredViewAsType(source, R.id.bt_go, "field 'btGo'", Button.class);
    target.tvRealMoney = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tvRealMoney'", TextView.class);
    // Ids and fields cross here: tv_fee_cost fills tvFee and tv_cost fills tvFeeAmountBw.
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee_cost, "field 'tvFee'", TextView.class);
    target.tvFeeAmountBw = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tvFeeAmountBw'", TextView.class);
    target.tvNoBandwidth = Utils.findRequiredViewAsType(source, R.id.tv_no_bandwidth, "field 'tvNoBandwidth'", TextView.class);
    target.tvNextRewardTime = Utils.findRequiredViewAsType(source, R.id.tv_reward_time, "field 'tvNextRewardTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_one, "method 'onViewClicked'");
    view7f0902c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmWithDrawBalanceFragment target = this.target;
    // target is cleared on the first unbind, so a null here means the bindings were already
    // released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvAddress = null;
    target.llMiddle = null;
    target.btGo = null;
    target.tvRealMoney = null;
    target.tvFee = null;
    target.tvFeeAmountBw = null;
    target.tvNoBandwidth = null;
    target.tvNextRewardTime = null;

    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
  }
}
