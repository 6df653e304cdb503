/*
 * Binds ConfirmFreezeFragment's annotated view fields to views found in the inflated layout, and
 * routes clicks on the close icon to the fragment's onViewClicked. The constructor fills every
 * field. ButterKnife's findRequired helpers throw if an id is absent or its view has another type.
 * unbind reverses all of this: it nulls each field and detaches the click listener, and it may run
 * only once per binding.
 */
package com.velrarex.wallet.business.tabassets.confirm.fg;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class ConfirmFreezeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which marks the binding as spent.
   */
  private ConfirmFreezeFragment target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View closeOneView;

  public ConfirmFreezeFragment_ViewBinding(final ConfirmFreezeFragment target, View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvFeeAmount = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount, "field 'tvFeeAmount'", TextView.class);
    target.rlAmount = Utils.findRequiredViewAsType(source, R.id.rl_amount, "field 'rlAmount'", RelativeLayout.class);
    target.tvResourceType = Utils.findRequiredViewAsType(source, R.id.tv_resource_type, "field 'tvResourceType'", TextView.class);
    target.receiveNewAddress = Utils.findRequiredViewAsType(source, R.id.receive_new_address, "field 'receiveNewAddress'", TextView.class);
    target.tvRealAmount = Utils.findRequiredViewAsType(source, R.id.tv_real_amount, "field 'tvRealAmount'", TextView.class);
    target.tvFeeAmountBw = Utils.findRequiredViewAsType(source, R.id.tv_fee_amount_bw, "field 'tvFeeAmountBw'", TextView.class);
    target.rlMiddleThree = Utils.findRequiredViewAsType(source, R.id.rl_middle_three, "field 'rlMiddleThree'", RelativeLayout.class);
    target.tvNoBandwidth = Utils.findRequiredViewAsType(source, R.id.tv_no_bandwidth, "field 'tvNoBandwidth'", TextView.class);
    target.btGo = Utils.findRequiredViewAsType(source, R.id.bt_go, "field 'btGo'", Button.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.receiveAddress2 = Utils.findRequiredViewAsType(source, R.id.receive_address2, "field 'receiveAddress2'", TextView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    // The description string appears in the error if the close icon's id is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_close_one, "method 'onViewClicked'");
    closeOneView = view;
    // ButterKnife's debouncing listener forwards the click to the fragment, passing the clicked
    // view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmFreezeFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as spent even if a later step
    // fails.
    this.target = null;

    target.tvAmount = null;
    target.tvFeeAmount = null;
    target.rlAmount = null;
    target.tvResourceType = null;
    target.receiveNewAddress = null;
    target.tvRealAmount = null;
    target.tvFeeAmountBw = null;
    target.rlMiddleThree = null;
    target.tvNoBandwidth = null;
    target.btGo = null;
    target.count = null;
    target.time = null;
    target.receiveAddress2 = null;
    target.llMiddle = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it reachable.
    closeOneView.setOnClickListener(null);
    closeOneView = null;
  }
}
