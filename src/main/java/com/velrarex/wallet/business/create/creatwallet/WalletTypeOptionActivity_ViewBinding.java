/*
 * Connects WalletTypeOptionActivity's annotated fields to views in its layout and sends clicks on
 * four of them to onOptionSelected. The constructor finds each view, casts it and assigns it to
 * the activity. It keeps the clickable views in its own fields so unbind can later remove their
 * listeners and clear every reference it set.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class WalletTypeOptionActivity_ViewBinding implements Unbinder {

  private WalletTypeOptionActivity target;

  private View generalClickView;
  private View shieldClickView;
  private View learnMoreClickView;
  private View closeClickView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  public WalletTypeOptionActivity_ViewBinding(WalletTypeOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletTypeOptionActivity_ViewBinding(WalletTypeOptionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The description string names the field and
    // method in that error message.
    view = Utils
        .findRequiredView(source, R.id.create_opt_general, "field 'createOptGeneral' and method 'onOptionSelected'");
    // castView fails if the found view is not a ViewGroup, the type the field is declared with.
    target.createOptGeneral = Utils.castView(view, R.id.create_opt_general, "field 'createOptGeneral'", ViewGroup.class);
    generalClickView = view;
    // DebouncingOnClickListener drops a second click that lands before it re-enables itself on the
    // main thread. A quick double tap therefore reaches onOptionSelected once, which launches the
    // next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected(p0);
      }
    });
    view = Utils
        .findRequiredView(source, R.id.create_opt_shield, "field 'createOptShield' and method 'onOptionSelected'");
    target.createOptShield = Utils.castView(view, R.id.create_opt_shield, "field 'createOptShield'", ViewGroup.class);
    shieldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected(p0);
      }
    });

    // These views are only read or restyled, never clicked, so lookup and cast happen in one step
    // with no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.create_option_desc, "field 'mTvTitle'", TextView.class);
    target.mTvTitleShield = Utils.findRequiredViewAsType(source, R.id.create_option_desc_shield, "field 'mTvTitleShield'", TextView.class);
    target.iconGeneral = Utils.findRequiredViewAsType(source, R.id.create_option_icon, "field 'iconGeneral'", ImageView.class);
    target.iconShield = Utils.findRequiredViewAsType(source, R.id.create_opt_icon_shield, "field 'iconShield'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.learn_more, "field 'mTvLearnMore' and method 'onOptionSelected'");
    target.mTvLearnMore = Utils.castView(view, R.id.learn_more, "field 'mTvLearnMore'", TextView.class);
    learnMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected(p0);
      }
    });
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.icon_arrow, "field 'mIvArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onOptionSelected'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelected(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Works once per binding. After target is cleared below, a second call throws instead of
    // clearing the fields again.
    WalletTypeOptionActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.createOptGeneral = null;
    target.createOptShield = null;
    target.mTvTitle = null;
    target.mTvTitleShield = null;
    target.iconGeneral = null;
    target.iconShield = null;
    target.mTvLearnMore = null;
    target.mIvArrow = null;
    target.ivClose = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity through target.
    generalClickView.setOnClickListener(null);
    generalClickView = null;
    shieldClickView.setOnClickListener(null);
    shieldClickView = null;
    learnMoreClickView.setOnClickListener(null);
    learnMoreClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
