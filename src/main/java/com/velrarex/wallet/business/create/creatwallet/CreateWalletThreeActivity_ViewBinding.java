/*
 * Wires CreateWalletThreeActivity to its layout. The constructor finds each view by id under a
 * source view, checks its type and stores it in the activity's field. The create button, the back
 * area and the root get debouncing listeners that forward to onViewClicked. unbind clears every
 * field and detaches those three listeners, and it may run only once per binding.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.ErrorEdiTextLayout;

public class CreateWalletThreeActivity_ViewBinding implements Unbinder {
  private CreateWalletThreeActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views hold.
   */
  private View creatView;
  private View llCommonLeftView;
  private View rootView;

  public CreateWalletThreeActivity_ViewBinding(CreateWalletThreeActivity target) {
    // Uses the window's decor view, so the content view must already be set or the lookups below
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public CreateWalletThreeActivity_ViewBinding(final CreateWalletThreeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the quoted description in the message.
    target.vRoundOne = Utils.findRequiredView(source, R.id.v_round_one, "field 'vRoundOne'");
    target.vRoundTwo = Utils.findRequiredView(source, R.id.v_round_two, "field 'vRoundTwo'");
    target.etPassword = Utils
        .findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'",
            EditText.class);
    view = Utils.findRequiredView(source, R.id.creat, "field 'creat' and method 'onViewClicked'");
    // castView throws if the found view is not a Button.
    target.creat = Utils.castView(view, R.id.creat, "field 'creat'", Button.class);
    creatView = view;
    // The debouncing listener ignores further clicks until the current one has been posted
    // through, so a double tap does not start two wallet creations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.statusbar = Utils
        .findRequiredViewAsType(source, R.id.statusbar, "field 'statusbar'",
            LinearLayout.class);
    target.ivCommonLeft = Utils
        .findRequiredViewAsType(source, R.id.iv_common_left, "field 'ivCommonLeft'",
            ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_common_left, "field 'llCommonLeft' and method 'onViewClicked'");
    target.llCommonLeft = Utils.castView(view, R.id.ll_common_left, "field 'llCommonLeft'", LinearLayout.class);
    llCommonLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommonTitle = Utils
        .findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'",
            TextView.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.backview = Utils
        .findRequiredViewAsType(source, R.id.backview, "field 'backview'",
            RelativeLayout.class);
    target.rootHeaderBar = Utils
        .findRequiredViewAsType(source, R.id.root_header_bar, "field 'rootHeaderBar'",
            RelativeLayout.class);
    target.tvV = Utils.findRequiredViewAsType(source, R.id.tv_v, "field 'tvV'", TextView.class);
    target.eetName = Utils.findRequiredViewAsType(source, R.id.eet_name, "field 'eetName'",
        ErrorEdiTextLayout.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateWalletThreeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRoundOne = null;
    target.vRoundTwo = null;
    target.etPassword = null;
    target.creat = null;
    target.statusbar = null;
    target.ivCommonLeft = null;
    target.llCommonLeft = null;
    target.tvCommonTitle = null;
    target.bottomLine = null;
    target.backview = null;
    target.rootHeaderBar = null;
    target.tvV = null;
    target.eetName = null;
    target.root = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // the forwarding calls.
    creatView.setOnClickListener(null);
    creatView = null;
    llCommonLeftView.setOnClickListener(null);
    llCommonLeftView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
