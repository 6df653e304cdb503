/*
 * Links BackShieldPrivKeyActivity's annotated fields to views in its layout and routes taps on the
 * back area, the done button and the view-more text to the activity's onClick. Each lookup fails
 * at once if the id is missing or the view has the wrong type, and the error names the field. The
 * three clickable views are also kept here so that unbind can detach their listeners. unbind then
 * clears every bound field and may be called only once.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.privkey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.BackupItemView;

public class BackShieldPrivKeyActivity_ViewBinding implements Unbinder {

  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BackShieldPrivKeyActivity target;

  public BackShieldPrivKeyActivity_ViewBinding(BackShieldPrivKeyActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so the whole
    // activity window is covered.
    this(target, target.getWindow().getDecorView());
  }

  public BackShieldPrivKeyActivity_ViewBinding(BackShieldPrivKeyActivity target, View source) {
    this.target = target;
    View view;
    // The description string is used in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_common_left, "field 'commonLeft' and method 'onClick'");
    target.commonLeft = Utils.castView(view, R.id.ll_common_left, "field 'commonLeft'", ViewGroup.class);
    // Remembered so unbind can remove this listener later.
    viewCommonLeft = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
                // Rows without click handlers are looked up and cast in one step.
                target.itemSk = Utils.findRequiredViewAsType(source, R.id.back_sk, "field 'itemSk'",
                                                    BackupItemView.class);
                target.itemAsk = Utils.findRequiredViewAsType(source, R.id.back_ask, "field 'itemAsk'",
                                                    BackupItemView.class);
                target.itemNsk = Utils.findRequiredViewAsType(source, R.id.back_nsk, "field 'itemNsk'",
                                                    BackupItemView.class);
                target.itemAk = Utils.findRequiredViewAsType(source, R.id.back_ak, "field 'itemAk'",
                                                    BackupItemView.class);
                target.itemNk = Utils.findRequiredViewAsType(source, R.id.back_nk, "field 'itemNk'",
                                                    BackupItemView.class);
                target.itemOvk = Utils.findRequiredViewAsType(source, R.id.back_ovk, "field 'itemOvk'",
                                                    BackupItemView.class);
                target.itemIvk = Utils.findRequiredViewAsType(source, R.id.back_ivk, "field 'itemIvk'",
                                                    BackupItemView.class);
                target.itemAddress = Utils.findRequiredViewAsType(source, R.id.back_addr, "field 'itemAddress'",
                                                    BackupItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'tvMore' and method 'onClick'");
    target.tvMore = Utils.castView(view, R.id.tv_view_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
                target.otherKeys = Utils.findRequiredViewAsType(source, R.id.ll_other_keys, "field 'otherKeys'",
                                                    LinearLayout.class);
                target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'",
                                                    LinearLayout.class);
  }

  @Override
  public void unbind() {
    BackShieldPrivKeyActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonLeft = null;
    target.itemSk = null;
    target.itemAsk = null;
    target.itemNsk = null;
    target.itemAk = null;
    target.itemNk = null;
    target.itemOvk = null;
    target.itemIvk = null;
    target.itemAddress = null;
    target.btnDone = null;
    target.tvMore = null;
    target.otherKeys = null;
    target.mainContent = null;

    // Clearing the listeners drops the anonymous listeners that capture the activity, so the views
    // no longer reach it through them.
    viewCommonLeft.setOnClickListener(null);
    viewCommonLeft = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }

  private View viewCommonLeft;
  private View viewBtnDone;
  private View viewTvMore;
}
