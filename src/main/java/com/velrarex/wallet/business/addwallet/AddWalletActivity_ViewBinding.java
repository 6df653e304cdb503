/*
 * Binds the add-wallet screen. The constructor finds each required view by id under a root view
 * and stores it in a field of the activity. It also attaches debounced click listeners to three of
 * those views, and each listener calls the activity's onViewClicked with the clicked view. The
 * instance keeps the activity and those three views so that unbind can null every field and detach
 * the listeners; unbind may run only once.
 */
package com.velrarex.wallet.business.addwallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;

public class AddWalletActivity_ViewBinding implements Unbinder {

  private AddWalletActivity target;
  /**
   * Kept only so that unbind can remove the listeners set on these views.
   */
  private View              backviewClickView;
  private View              rlMmClickView;
  private View              ivHardwareMarkClickView;

  public AddWalletActivity_ViewBinding(AddWalletActivity AddWalletActivity) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set; a missing id makes the lookups throw.
    this(AddWalletActivity, AddWalletActivity.getWindow().getDecorView());
  }

  public AddWalletActivity_ViewBinding(final AddWalletActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or if the view is not of the given class;
    // the quoted text names the field in that error.
    target.statusbar = (LinearLayout) Utils
        .findRequiredViewAsType(source, R.id.statusbar, "field 'statusbar'",
            LinearLayout.class);
    target.ivCommonLeft = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_common_left,
        "field 'ivCommonLeft'", ImageView.class);
    target.llCommonLeft = (LinearLayout) Utils
        .findRequiredViewAsType(source, R.id.ll_common_left, "field 'llCommonLeft'",
            LinearLayout.class);
    target.tvCommonTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_common_title,
        "field 'tvCommonTitle'", TextView.class);
    View view;
    // A view that is both stored and clicked is fetched once and then cast, so the field and the
    // listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.backview, "field 'backview' and method 'onViewClicked'");
    target.backview = (RelativeLayout) Utils.castView(view, R.id.backview, "field 'backview'", RelativeLayout.class);
    backviewClickView = view;
    // The debouncing listener drops a second click that is posted before the first has been
    // handled; the shared handler receives the clicked View as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlBack = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'",
            RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_mm, "field 'rlMm' and method 'onViewClicked'");
    target.rlMm = (RelativeLayout) Utils.castView(view, R.id.rl_mm, "field 'rlMm'", RelativeLayout.class);
    rlMmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOne = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'",
            ImageView.class);
    target.ivTwo = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'",
            ImageView.class);
    target.ivThree = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'",
            ImageView.class);
    target.llHdWallet = Utils.findRequiredViewAsType(source, R.id.ll_hd_wallet, "field 'llHdWallet'",
            LinearLayout.class);
    target.ivOne1 = Utils.findRequiredViewAsType(source, R.id.iv_one_1, "field 'ivOne1'",
            ImageView.class);
    target.llNoHdWallet = Utils.findRequiredViewAsType(source, R.id.ll_no_hd_wallet, "field 'llNoHdWallet'",
            LinearLayout.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'",
            LinearLayout.class);
    target.ivMmIcon = Utils.findRequiredViewAsType(source, R.id.iv_mm_icon, "field 'ivMmIcon'",
            ImageView.class);
    // These four lookups, like the three plain lookups further down, store the view as a View with
    // no type check, so any widget class with the id is accepted.
    target.cdPk = Utils.findRequiredView(source, R.id.cd_pk, "field 'cdPk'");
    target.cdKt = Utils.findRequiredView(source, R.id.cd_kt, "field 'cdKt'");
    target.cdOw = Utils.findRequiredView(source, R.id.cd_ow, "field 'cdOw'");
    target.cdCw = Utils.findRequiredView(source, R.id.cd_cw, "field 'cdCw'");
    target.llMn = Utils.findRequiredViewAsType(source, R.id.ll_mn, "field 'llMn'",
            LinearLayout.class);

    target.cdKt2 = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.cd_kt2, "field 'cdKt2'",
            LinearLayout.class);

    target.mSamsungLayout = Utils.findRequiredView(source, R.id.cd_samsung, "field 'mSamsungLayout'");

    target.llPairHardWallet = Utils.findRequiredView(source, R.id.ll_pair_hard_wallet, "field 'llPairHardWallet'");

    target.llLedger = Utils.findRequiredView(source, R.id.ll_ledger, "field 'llLedger'");

    view = Utils.findRequiredView(source, R.id.iv_hardware_mark, "field 'ivHardwareMark' and method 'onViewClicked'");
    target.ivHardwareMark = Utils.castView(view, R.id.iv_hardware_mark, "field 'ivHardwareMark'", ImageView.class);
    ivHardwareMarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the fields be cleared after the instance field is nulled; a
    // second call finds null and throws.
    AddWalletActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.statusbar = null;
    target.ivCommonLeft = null;
    target.llCommonLeft = null;
    target.tvCommonTitle = null;
    target.backview = null;
    target.rlBack = null;
    target.rlMm = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.ivThree = null;
    target.llHdWallet = null;
    target.ivOne1 = null;
    target.llNoHdWallet = null;
    target.llMiddle = null;
    target.ivMmIcon = null;
    target.cdPk = null;
    target.cdKt = null;
    target.cdOw = null;
    target.cdCw = null;
    target.llMn = null;
    target.cdKt2 = null;
    target.mSamsungLayout = null;
    target.llPairHardWallet = null;
    target.llLedger = null;
    target.ivHardwareMark = null;


    // Each listener captures the activity, so clearing the listeners stops these views from
    // keeping the activity reachable after unbind.
    backviewClickView.setOnClickListener(null);
    backviewClickView = null;
    rlMmClickView.setOnClickListener(null);
    rlMmClickView = null;
    ivHardwareMarkClickView.setOnClickListener(null);
    ivHardwareMarkClickView = null;

  }
}
