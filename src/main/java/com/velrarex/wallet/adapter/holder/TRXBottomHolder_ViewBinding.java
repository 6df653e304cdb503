/*
 * Binds TRXBottomHolder's pager, Shasta placeholder and tab strip from its layout with
 * ButterKnife, and the constructor throws if any of them is missing or mistyped. unbind clears
 * those three fields and throws if it is called a second time.
 */
package com.velrarex.wallet.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.CommonTabLayout;
import com.velrarex.wallet.customview.NoScrollViewPager;

public class TRXBottomHolder_ViewBinding implements Unbinder {
  private TRXBottomHolder target;

  public TRXBottomHolder_ViewBinding(TRXBottomHolder target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", NoScrollViewPager.class);
    target.llShasta = Utils.findRequiredViewAsType(source, R.id.ll_shasta, "field 'llShasta'", LinearLayout.class);
    target.mCommonTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mCommonTabLayout'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the null check catch a repeated unbind before the field is cleared.
    TRXBottomHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.llShasta = null;
    target.mCommonTabLayout = null;
  }
}
