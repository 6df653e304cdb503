/*
 * Fills the eight view fields of TrxTransferAdapter.ViewHolder from the row layout and nulls them
 * again in unbind. Text fields are fetched as TextView with a type check, while the root, inner
 * and pending layouts and the pending icon are fetched as plain View. Each lookup throws if its
 * required id is absent.
 */
package com.velrarex.wallet.adapter.token;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class TrxTransferAdapter$ViewHolder_ViewBinding<T extends TrxTransferAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TrxTransferAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countTv'", TextView.class);
    // These four are plain View, so any view type under the id is accepted.
    target.rootLayout = Utils.findRequiredView(source, R.id.root, "field 'rootLayout'");
    target.innerLayout = Utils.findRequiredView(source, R.id.rl_inner, "field 'innerLayout'");
    target.tvPending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'tvPending'", TextView.class);
    target.llPending = Utils.findRequiredView(source, R.id.ll_pending, "field 'llPending'");
    target.ivPending = Utils.findRequiredView(source, R.id.iv_pending, "field 'ivPending'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.address = null;
    target.time = null;
    target.countTv = null;
    target.rootLayout = null;
    target.innerLayout = null;
    target.tvPending = null;
    target.llPending = null;
    target.ivPending = null;
    // Cleared last, after every field, so the guard above trips on the next call.
    this.target = null;
  }
}
