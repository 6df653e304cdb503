/*
 * Binds and releases BackMnemonicFragment's view fields. The constructor finds each id in the
 * given root view, and the ButterKnife required lookups throw if a view is missing or has the
 * wrong type. unbind nulls those fields and clears target.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.mnemonic;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class BackMnemonicFragment_ViewBinding implements Unbinder {
  private BackMnemonicFragment target;

  public BackMnemonicFragment_ViewBinding(BackMnemonicFragment target, View source) {
    this.target = target;

    target.rlMnemonic = Utils.findRequiredViewAsType(source, R.id.rl_mnemonic, "field 'rlMnemonic'", RecyclerView.class);
    target.qrCode = Utils.findRequiredView(source, R.id.tv_qrcode, "field 'qrCode'");
    target.rlQrCode = Utils.findRequiredView(source, R.id.rl_qrcode, "field 'rlQrCode'");
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSaveBtn'", Button.class);
    target.llTipContent = Utils.findRequiredViewAsType(source, R.id.ll_tip_content, "field 'llTipContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BackMnemonicFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMnemonic = null;
    target.qrCode = null;
    target.rlQrCode = null;
    target.mSaveBtn = null;
    target.llTipContent = null;
  }
}
