/*
 * Fills AllTransferFragment's two bound fields from the inflated view and clears them again. The
 * constructor looks up rc_list as a RecyclerView and rc_holder_list as a plain View, and unbind
 * sets both fields back to null.
 */
package com.velrarex.wallet.business.tabassets.transfer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class AllTransferFragment_ViewBinding implements Unbinder {
  private AllTransferFragment target;

  public AllTransferFragment_ViewBinding(AllTransferFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing, and the field name given here goes into that
    // error message.
    target.rcList = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'rcList'", RecyclerView.class);
    target.mHolderView = Utils.findRequiredView(source, R.id.rc_holder_list, "field 'mHolderView'");
  }

  @Override
  public void unbind() {
    AllTransferFragment target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcList = null;
    target.mHolderView = null;
  }
}
