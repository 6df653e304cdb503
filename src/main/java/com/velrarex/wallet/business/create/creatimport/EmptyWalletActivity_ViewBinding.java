/*
 * Binds an EmptyWalletActivity's views by resource id into its fields, using ButterKnife's
 * helpers, and sends clicks on the create, import, Samsung import and cold wallet views to the
 * activity's single onViewClicked method. Construct it only after the activity's layout is in
 * place, because every lookup here is required and fails when its id is absent. unbind clears
 * those fields and detaches the four click listeners, and it can succeed only once.
 */
package com.velrarex.wallet.business.create.creatimport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.AutoHeightViewpager;

public class EmptyWalletActivity_ViewBinding implements Unbinder {
  private EmptyWalletActivity target;

  /**
   * Searches from the window's decor view, so views anywhere in the activity's content can be
   * found.
   */
  public EmptyWalletActivity_ViewBinding(EmptyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmptyWalletActivity_ViewBinding(EmptyWalletActivity target, View source) {
    this.target = target;

    // Lookup order is not significant. Each call binds one id independently and throws if that id
    // is missing from the layout.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", AutoHeightViewpager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    mCreateView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched.
    // This keeps a quick double tap from starting the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_import, "field 'tvImport' and method 'onViewClicked'");
    target.tvImport = Utils.castView(view, R.id.tv_import, "field 'tvImport'", TextView.class);
    mImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.llCirlce = Utils.findRequiredViewAsType(source, R.id.ll_cirlce, "field 'llCirlce'", LinearLayout.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
    // This view is stored in the target as a plain View with no cast, so any widget type bound to
    // this id is accepted.
    view = Utils.findRequiredView(source, R.id.tv_import_samsung, "field 'mImportSamsungView' and method 'onViewClicked'");
    target.mImportSamsungView = view;
    mSamsungImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cold wallet view gets only a listener and no activity field. mColdWalletView is
    // therefore the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.tv_cold_wallet, "method 'onViewClicked'");
    mColdWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * These four views are kept so unbind can remove their listeners. Each anonymous listener
   * captures the target activity.
   */
  private View mCreateView;
  private View mImportView;
  private View mSamsungImportView;
  private View mColdWalletView;

  @Override
  public void unbind() {
    EmptyWalletActivity target = this.target;
    // The nulled target doubles as the unbound flag, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpContent = null;
    target.tvCreate = null;
    target.tvImport = null;
    target.root = null;
    target.llCirlce = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.mImportSamsungView = null;

    // Removing the listeners drops the views' hold on the activity through the captured target.
    mCreateView.setOnClickListener(null);
    mCreateView = null;
    mImportView.setOnClickListener(null);
    mImportView = null;
    mSamsungImportView.setOnClickListener(null);
    mSamsungImportView = null;
    mColdWalletView.setOnClickListener(null);
    mColdWalletView = null;
  }
}
