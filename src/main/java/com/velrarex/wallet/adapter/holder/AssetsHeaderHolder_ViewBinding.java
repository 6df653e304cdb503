/*
 * Wires an AssetsHeaderHolder to its layout with ButterKnife. The constructor looks up each
 * required view under the given root and stores it in the holder's fields. It attaches debounced
 * click listeners to the bandwidth row, the copy icon and the energy row, and all three forward to
 * the holder's single onClick. unbind is the counterpart: it clears those fields and detaches the
 * listeners, and it may run only once per binding.
 */
package com.velrarex.wallet.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.WhiteEnergyProgressView;

public class AssetsHeaderHolder_ViewBinding implements Unbinder {
  private AssetsHeaderHolder target;

  /**
   * Kept only so unbind can detach the listener; the same view is also handed to the holder as
   * mBrandWidthView.
   */
  private View brandWidthClickView;

  private View copyClickView;

  /**
   * The energy row has no holder field, so this is the binding's only reference to it.
   */
  private View energyClickView;

  /**
   * Each lookup throws an IllegalStateException quoting its description if the id is missing under
   * source or the view has the wrong type, so the layout must contain every id listed here.
   */
  public AssetsHeaderHolder_ViewBinding(AssetsHeaderHolder target, View source) {
    this.target = target;

    // view is reused for the three clickable views, and each is saved in its own field before the
    // next lookup overwrites it.
    View view;
    target.mRlInner = Utils.findRequiredViewAsType(source, R.id.rl_inner, "field 'mRlInner'", RelativeLayout.class);
    target.mTrxValueTv = Utils.findRequiredViewAsType(source, R.id.tv_trx_value, "field 'mTrxValueTv'", TextView.class);
    target.mMoneyValueTv = Utils.findRequiredViewAsType(source, R.id.tv_money_value, "field 'mMoneyValueTv'", TextView.class);
    target.rl_watch = Utils.findRequiredViewAsType(source, R.id.rl_watch, "field 'rl_watch'", RelativeLayout.class);
    target.tvWatchTag = Utils.findRequiredViewAsType(source, R.id.tv_watch_tag, "field 'tvWatchTag'", TextView.class);
    target.mEnergyProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_energy_progress, "field 'mEnergyProgressTv'", TextView.class);
    target.mBrandWidthProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_bandwidth_progress, "field 'mBrandWidthProgressTv'", TextView.class);
    target.mEnergyProgressView = Utils.findRequiredViewAsType(source, R.id.progress_energy, "field 'mEnergyProgressView'", WhiteEnergyProgressView.class);
    target.mBrandWidthProgressView = Utils.findRequiredViewAsType(source, R.id.progress_brandwidth, "field 'mBrandWidthProgressView'", WhiteEnergyProgressView.class);
    view = Utils.findRequiredView(source, R.id.rl_bandwidth, "field 'mBrandWidthView' and method 'onClick'");
    target.mBrandWidthView = view;
    brandWidthClickView = view;
    // All three clickable views call target.onClick, which must tell them apart by the view passed
    // in; the debouncing listener drops repeat clicks that come in too quickly after the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mReceiveView = Utils.findRequiredView(source, R.id.rl_receive, "field 'mReceiveView'");
    target.mSendView = Utils.findRequiredView(source, R.id.rl_send, "field 'mSendView'");
    target.mDoMenu = Utils.findRequiredView(source, R.id.ll_do_menu, "field 'mDoMenu'");
    target.mDoFreezeView = Utils.findRequiredView(source, R.id.rl_freeze_unfreeze, "field 'mDoFreezeView'");
    target.mSwap = Utils.findRequiredView(source, R.id.rl_just_swap, "field 'mSwap'");
    target.mVoteView = Utils.findRequiredView(source, R.id.rl_vote, "field 'mVoteView'");
    target.voteRightView = Utils.findRequiredView(source, R.id.vote_right_view, "field 'voteRightView'");
    target.voteLeftView = Utils.findRequiredView(source, R.id.vote_left_view, "field 'voteLeftView'");
    target.justSwapLeftView = Utils.findRequiredView(source, R.id.just_swap_left_view, "field 'justSwapLeftView'");
    target.ivLoading = Utils.findRequiredView(source, R.id.iv_loading, "field 'ivLoading'");
    target.ivAssetStatusSwitch = Utils.findRequiredViewAsType(source, R.id.asset_status, "field 'ivAssetStatusSwitch'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'ivCopy' and method 'onClick'");
    // castView checks that the view found for iv_copy really is an ImageView before storing it in
    // ivCopy; the listener goes on the untyped reference.
    target.ivCopy = Utils.castView(view, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    copyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The description names only the method because no holder field receives this view.
    view = Utils.findRequiredView(source, R.id.ll_energy, "method 'onClick'");
    energyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local first lets the null check reject a second unbind and lets the
    // field be cleared before the holder's references are dropped.
    AssetsHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlInner = null;
    target.mTrxValueTv = null;
    target.mMoneyValueTv = null;
    target.rl_watch = null;
    target.tvWatchTag = null;
    target.mEnergyProgressTv = null;
    target.mBrandWidthProgressTv = null;
    target.mEnergyProgressView = null;
    target.mBrandWidthProgressView = null;
    target.mBrandWidthView = null;
    target.mReceiveView = null;
    target.mSendView = null;
    target.mDoMenu = null;
    target.mDoFreezeView = null;
    target.mSwap = null;
    target.mVoteView = null;
    target.voteRightView = null;
    target.voteLeftView = null;
    target.justSwapLeftView = null;
    target.ivLoading = null;
    target.ivAssetStatusSwitch = null;
    target.tvAddress = null;
    target.ivCopy = null;

    // Removing the listeners drops the anonymous classes' hold on the holder, which they capture
    // as target.
    brandWidthClickView.setOnClickListener(null);
    brandWidthClickView = null;
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    energyClickView.setOnClickListener(null);
    energyClickView = null;
  }
}
