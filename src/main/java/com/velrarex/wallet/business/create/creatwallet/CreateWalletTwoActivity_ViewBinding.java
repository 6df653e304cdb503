/*
 * Binds CreateWalletTwoActivity's views the same way as the step-three binding, but over a larger
 * set. It adds a name field with a second error text, a password error text and four
 * checkbox-and-text pairs. The constructor looks up, type-checks and assigns each view. Only the
 * create button, the back area and the root receive click listeners, all forwarding to
 * onViewClicked. unbind nulls every assigned field, detaches those three listeners, and refuses a
 * second call.
 */
package com.velrarex.wallet.business.create.creatwallet;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class CreateWalletTwoActivity_ViewBinding implements Unbinder {
  private CreateWalletTwoActivity target;

  /**
   * Only the three clickable views are kept here; the other views need no cleanup beyond nulling
   * the activity's fields.
   */
  private View creatView;
  private View llCommonLeftView;
  private View rootView;

  public CreateWalletTwoActivity_ViewBinding(CreateWalletTwoActivity target) {
    // The decor view is the default lookup root, so this constructor needs the layout to be in
    // place already.
    this(target, target.getWindow().getDecorView());
  }

  public CreateWalletTwoActivity_ViewBinding(final CreateWalletTwoActivity target, View source) {
    this.target = target;

    View view;
    // These two are plain Views, so no type check is made.
    target.vRoundOne = Utils.findRequiredView(source, R.id.v_round_one, "field 'vRoundOne'");
    target.vRoundTwo = Utils.findRequiredView(source, R.id.v_round_two, "field 'vRoundTwo'");
    // findRequiredViewAsType both finds and casts, throwing if the id is missing or the view has
    // the wrong class.
    target.etPassword = Utils
        .findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'",
            EditText.class);
    target.errorPassword = Utils
        .findRequiredViewAsType(source, R.id.error_password, "field 'errorPassword'",
            TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The create button gets a field and a listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.creat, "field 'creat' and method 'onViewClicked'");
    target.creat = Utils.castView(view, R.id.creat, "field 'creat'", Button.class);
    creatView = view;
    // Debouncing keeps a quick double tap from calling the handler twice.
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
    // The four checkboxes are bound with their text views, cb_one pairing with tv_one and so on;
    // tv_one is bound further down, which is harmless because the lookups do not depend on each
    // other.
    target.cbOne = Utils
        .findRequiredViewAsType(source, R.id.cb_one, "field 'cbOne'", CheckBox.class);
    target.cbTwo = Utils
        .findRequiredViewAsType(source, R.id.cb_two, "field 'cbTwo'", CheckBox.class);
    target.tvTwo = Utils
        .findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.cbThree = Utils
        .findRequiredViewAsType(source, R.id.cb_three, "field 'cbThree'", CheckBox.class);
    target.tvThree = Utils
        .findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.cbFour = Utils
        .findRequiredViewAsType(source, R.id.cb_four, "field 'cbFour'", CheckBox.class);
    target.tvFour = Utils
        .findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.eetName = Utils.findRequiredViewAsType(source, R.id.eet_name, "field 'eetName'",
        ErrorEdiTextLayout.class);
    // errorName2 is a separate TextView from the error display inside eetName.
    target.errorName2 = Utils.findRequiredViewAsType(source, R.id.error_name2, "field 'errorName2'",
        TextView.class);
  }

  @Override
  public void unbind() {
    CreateWalletTwoActivity target = this.target;
    // Calling unbind twice throws, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled so the activity does not keep views from a
    // torn-down layout.
    target.vRoundOne = null;
    target.vRoundTwo = null;
    target.etPassword = null;
    target.errorPassword = null;
    target.text = null;
    target.creat = null;
    target.statusbar = null;
    target.ivCommonLeft = null;
    target.llCommonLeft = null;
    target.tvCommonTitle = null;
    target.bottomLine = null;
    target.backview = null;
    target.rootHeaderBar = null;
    target.tvV = null;
    target.cbOne = null;
    target.cbTwo = null;
    target.tvTwo = null;
    target.cbThree = null;
    target.tvThree = null;
    target.cbFour = null;
    target.tvFour = null;
    target.root = null;
    target.tvOne = null;
    target.eetName = null;
    target.errorName2 = null;

    // Detaching the three listeners ends the forwarding to onViewClicked.
    creatView.setOnClickListener(null);
    creatView = null;
    llCommonLeftView.setOnClickListener(null);
    llCommonLeftView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
