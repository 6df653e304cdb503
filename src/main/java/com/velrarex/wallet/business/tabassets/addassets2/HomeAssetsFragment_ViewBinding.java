/*
 * Binds a HomeAssetsFragment's layout views into its fields and routes taps on the confirm and
 * cancel views to the fragment's onClick. unbind reverses all of it. Binding happens once, in the
 * constructor. unbind works only once, because it clears target and a second call throws.
 */
package com.velrarex.wallet.business.tabassets.addassets2;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.NoNetView;
import com.velrarex.wallet.customview.ptr.PtrHTFrameLayout;

public class HomeAssetsFragment_ViewBinding<T extends HomeAssetsFragment>
    implements Unbinder {

  protected T target;
  /**
   * Each click-bound view is kept here so that unbind can detach its listener later.
   */
  private View view2131296525;
  private View view2131296458;

  /**
   * Every lookup uses a required-view helper, so a layout missing any of these ids fails here
   * instead of leaving a null field.
   */
  @UiThread
  public HomeAssetsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.rc_frame, "field 'ptrLayout'",
        PtrHTFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_list, "field 'mRecyclerView'",
        RecyclerView.class);
    target.sortConfirmView = Utils.findRequiredView(source, R.id.ll_container, "field 'sortConfirmView'");
    target.holderView = Utils.findRequiredView(source, R.id.rc_holder_list, "field 'holderView'");
    target.noNetView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'noNetView'",
        NoNetView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131296525 = view;
    // The debouncing listener drops rapid repeat taps before forwarding the tap to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails fast instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrLayout = null;
    target.mRecyclerView = null;
    target.sortConfirmView = null;
    target.holderView = null;
    target.noNetView = null;

    view2131296525.setOnClickListener(null);
    view2131296525 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;

    this.target = null;
  }
}
