/*
 * Connects an AssetsMenuHolder to its item view: the constructor looks up rl_inner and assigns it
 * to rootView, and unbind releases both the holder and that view.
 */
package com.velrarex.wallet.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class AssetsMenuHolder_ViewBinding implements Unbinder {
  private AssetsMenuHolder target;

  public AssetsMenuHolder_ViewBinding(AssetsMenuHolder target, View source) {
    this.target = target;

    // Throws if source has no rl_inner view or that view is not a RelativeLayout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_inner, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssetsMenuHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
