/*
 * Binds the views of one token row to its holder's fields and clears them again. The constructor
 * looks up each view by resource id inside the inflated row and stores it on the holder. unbind
 * nulls the same fields and drops the holder, so it can run only once per binding.
 */
package com.velrarex.wallet.adapter.asset;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrarex.wallet.R;

public class AddAssetsUnAddTokenAdapter$ViewHolder_ViewBinding<T extends AddAssetsUnAddTokenAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public AddAssetsUnAddTokenAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent from the row or
    // the view has a different type.
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'logoIv'", SimpleDraweeView.class);
    target.assetsNameTv = Utils.findRequiredViewAsType(source, R.id.assets_name, "field 'assetsNameTv'", TextView.class);
    target.assetsSubNameTv = Utils.findRequiredViewAsType(source, R.id.assets_subname, "field 'assetsSubNameTv'", TextView.class);
    target.assetIdTv = Utils.findRequiredViewAsType(source, R.id.assets_id, "field 'assetIdTv'", TextView.class);
    target.switchIv = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchIv'", ImageView.class);
    // mainView and innerLayout are kept as plain View, so they are looked up without a type check.
    target.mainView = Utils.findRequiredView(source, R.id.rl_main, "field 'mainView'");
    target.innerLayout = Utils.findRequiredView(source, R.id.rl_inner, "field 'innerLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logoIv = null;
    target.assetsNameTv = null;
    target.assetsSubNameTv = null;
    target.assetIdTv = null;
    target.switchIv = null;
    target.mainView = null;
    target.innerLayout = null;

    this.target = null;
  }
}
