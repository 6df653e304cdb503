/*
 * Wraps a list item view and exposes its rl_inner RelativeLayout as rootView, which
 * AssetsMenuHolder_ViewBinding assigns and later clears.
 */
package com.velrarex.wallet.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;

public class AssetsMenuHolder extends BaseHolder {

  @BindView(R.id.rl_inner)
  RelativeLayout rootView;

  public AssetsMenuHolder(View itemView) {
    super(itemView);
  }

  public void bindHolder() {
  }

  private void initListener() {

  }
}
