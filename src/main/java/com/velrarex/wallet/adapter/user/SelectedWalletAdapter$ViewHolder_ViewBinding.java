/*
 * Binds the eleven view fields of SelectedWalletAdapter.ViewHolder to views found by id in an
 * inflated row, and clears them again. The constructor fills every field from source before the
 * holder is used. unbind nulls the same fields and may run only once, because a second call finds
 * target already cleared and throws.
 */
package com.velrarex.wallet.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class SelectedWalletAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are being filled; unbind sets this to null, which marks the binding as
   * released.
   */
  private SelectedWalletAdapter.ViewHolder target;

  public SelectedWalletAdapter$ViewHolder_ViewBinding(SelectedWalletAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the given view type, and the quoted
    // field name is used in the error if it does not.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userBlance = Utils.findRequiredViewAsType(source, R.id.user_blance, "field 'userBlance'", TextView.class);
    target.toManage = Utils.findRequiredViewAsType(source, R.id.to_manage, "field 'toManage'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvBackup = Utils.findRequiredViewAsType(source, R.id.tv_backup, "field 'tvBackup'", TextView.class);
    target.icBackup = Utils.findRequiredViewAsType(source, R.id.ic_backup, "field 'icBackup'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.rlCreat = Utils.findRequiredViewAsType(source, R.id.rl_creat, "field 'rlCreat'", RelativeLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedWalletAdapter.ViewHolder target = this.target;
    // Reading target before clearing it lets a repeated unbind be rejected with an exception
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelected = null;
    target.userName = null;
    target.userBlance = null;
    target.toManage = null;
    target.tvAddress = null;
    target.tvBackup = null;
    target.icBackup = null;
    target.root = null;
    target.ivAdd = null;
    target.rlCreat = null;
    target.tvAdd = null;
  }
}
