/*
 * Ties WalletManageActivity to its layout with ButterKnife. The constructor looks up each view by
 * resource id and stores it in the activity's fields. It also attaches click listeners that
 * forward to the activity's onClick or onViewClicked, and it keeps every view that got a listener
 * in a private field here. unbind nulls the bound activity fields, detaches those listeners and
 * may run only once. The constructor must run after the activity's content view is set, or the
 * required lookups fail.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrarex.wallet.R;
import com.velrarex.wallet.customview.BadgeButton;
import com.velrarex.wallet.customview.cardstackview.CardStackView;

public class WalletManageActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it first, so a null value marks the bindings as
   * already cleared.
   */
  private WalletManageActivity target;

  /**
   * One private field per view that gets a click listener, 18 in all, matching the 18 listeners
   * the constructor attaches. unbind uses them to detach each listener from the exact view it was
   * set on.
   */
  private View manageropenView;

  private View rlPrivatekey2View;

  private View rlKeystore2View;

  private View rlKeystore3View;

  private View delete2View;

  private View deleteTopView;

  private View rlMnemonicView;

  private View rlPrivatekeyView;

  private View rlKeystoreView;

  private View deleteView;

  private View rlApproveView;

  private View rlApprove2View;

  private View ivSearchView;

  private View llCommonLeft2View;

  private View delete3View;

  private View rlApprove3View;

  private View dappAuthorizedView;

  private View dappAuthorized2View;

  /**
   * Uses the window's decor view as the search root, so the lookups see every view in the
   * activity's window. Calling it before the layout is inflated makes the first required lookup
   * throw.
   */
  public WalletManageActivity_ViewBinding(WalletManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when the id is absent from source, and its
   * message quotes the description string. So a layout missing any of these ids fails here with
   * the field or method named, rather than leaving a null field.
   */
  public WalletManageActivity_ViewBinding(final WalletManageActivity target, View source) {
    this.target = target;

    // The same local is reused for each view that gets a listener, so it is copied into its own
    // private field before the next lookup overwrites it.
    View view;
    target.mCardStackView = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'mCardStackView'", CardStackView.class);
    target.rcContent = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rcContent'", RecyclerView.class);
    // manageropen is kept as a plain View, so no type check is done on it. Its clicks go to
    // onViewClicked, not to onClick.
    view = Utils.findRequiredView(source, R.id.manageropen, "field 'manageropen' and method 'onViewClicked'");
    target.manageropen = view;
    manageropenView = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before the main thread
    // re-enables clicks. The anonymous listener captures the final target to call back into the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivOpen and the four llNotwatch views are bound as plain View, so any view type with these
    // ids is accepted.
    target.ivOpen = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title_manager, "field 'tvCommonTitle'", TextView.class);
    target.tvChainname = Utils.findRequiredViewAsType(source, R.id.tv_chainname, "field 'tvChainname'", TextView.class);
    target.tvTotalAssetsUsd = Utils.findRequiredViewAsType(source, R.id.tv_total_assets_usd, "field 'tvTotalAssetsUsd'", TextView.class);
    target.tvTotalAssetsBlance = Utils.findRequiredViewAsType(source, R.id.tv_total_assets_blance, "field 'tvTotalAssetsBlance'", TextView.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'rlPassword'", RelativeLayout.class);
    target.llNotwatch0 = Utils.findRequiredView(source, R.id.ll_notwatch_0, "field 'llNotwatch0'");
    target.llNotwatch1 = Utils.findRequiredView(source, R.id.ll_notwatch_1, "field 'llNotwatch1'");
    target.llNotwatch2 = Utils.findRequiredView(source, R.id.ll_notwatch_2, "field 'llNotwatch2'");
    target.llNotwatch3 = Utils.findRequiredView(source, R.id.ll_notwatch_3, "field 'llNotwatch3'");
    target.dealSignCount = Utils.findRequiredViewAsType(source, R.id.deal_sign_count, "field 'dealSignCount'", BadgeButton.class);
    view = Utils.findRequiredView(source, R.id.rl_privatekey2, "field 'rlPrivatekey2' and method 'onClick'");
    // castView checks the found view against RelativeLayout and throws IllegalStateException on a
    // mismatch. The uncast view is what the listener field keeps, since only setOnClickListener is
    // needed on it.
    target.rlPrivatekey2 = Utils.castView(view, R.id.rl_privatekey2, "field 'rlPrivatekey2'", RelativeLayout.class);
    rlPrivatekey2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_keystore2, "field 'rlKeystore2' and method 'onClick'");
    target.rlKeystore2 = Utils.castView(view, R.id.rl_keystore2, "field 'rlKeystore2'", RelativeLayout.class);
    rlKeystore2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_keystore3, "field 'rlKeystore3' and method 'onClick'");
    target.rlKeystore3 = Utils.castView(view, R.id.rl_keystore3, "field 'rlKeystore3'", RelativeLayout.class);
    rlKeystore3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete2, "field 'delete2' and method 'onClick'");
    target.delete2 = Utils.castView(view, R.id.delete2, "field 'delete2'", RelativeLayout.class);
    delete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_top, "field 'deleteTop' and method 'onClick'");
    target.deleteTop = Utils.castView(view, R.id.delete_top, "field 'deleteTop'", RelativeLayout.class);
    deleteTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llOnly, llOnly2 and llOnly4 are bound without listeners, so unbind only has to null them on
    // the activity.
    target.llOnly = Utils.findRequiredViewAsType(source, R.id.ll_only, "field 'llOnly'", LinearLayout.class);
    target.llOnly2 = Utils.findRequiredViewAsType(source, R.id.ll_only2, "field 'llOnly2'", LinearLayout.class);
    target.llOnly4 = Utils.findRequiredViewAsType(source, R.id.ll_only4, "field 'llOnly4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_mnemonic, "field 'rlMnemonic' and method 'onClick'");
    target.rlMnemonic = Utils.castView(view, R.id.rl_mnemonic, "field 'rlMnemonic'", RelativeLayout.class);
    rlMnemonicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privatekey, "field 'rlPrivatekey' and method 'onClick'");
    target.rlPrivatekey = Utils.castView(view, R.id.rl_privatekey, "field 'rlPrivatekey'", RelativeLayout.class);
    rlPrivatekeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_keystore, "field 'rlKeystore' and method 'onClick'");
    target.rlKeystore = Utils.castView(view, R.id.rl_keystore, "field 'rlKeystore'", RelativeLayout.class);
    rlKeystoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", RelativeLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This group has no listeners: each is looked up, type-checked and assigned in one step.
    target.contentSign = Utils.findRequiredViewAsType(source, R.id.content_sign, "field 'contentSign'", LinearLayout.class);
    target.ivCreate = Utils.findRequiredViewAsType(source, R.id.iv_create, "field 'ivCreate'", ImageView.class);
    target.rlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rlName'", RelativeLayout.class);
    target.rlSignManager = Utils.findRequiredViewAsType(source, R.id.rl_sign_manager, "field 'rlSignManager'", RelativeLayout.class);
    target.rlSignWait = Utils.findRequiredViewAsType(source, R.id.rl_sign_wait, "field 'rlSignWait'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_approve, "field 'rlApprove' and method 'onClick'");
    target.rlApprove = Utils.castView(view, R.id.rl_approve, "field 'rlApprove'", RelativeLayout.class);
    rlApproveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_approve2, "field 'rlApprove2' and method 'onClick'");
    target.rlApprove2 = Utils.castView(view, R.id.rl_approve2, "field 'rlApprove2'", RelativeLayout.class);
    rlApprove2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout id is iv_search_wallet while the field is ivSearch. Because the description
    // string names the field, a missing id reports 'ivSearch'.
    view = Utils.findRequiredView(source, R.id.iv_search_wallet, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search_wallet, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are bound only for their listeners and get no field on the activity.
    // These private fields are the only references unbind can use to detach them.
    view = Utils.findRequiredView(source, R.id.ll_common_left2, "method 'onViewClicked'");
    llCommonLeft2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // delete3 reaches the same onClick as delete and delete2, each call passing its own View.
    view = Utils.findRequiredView(source, R.id.delete3, "method 'onClick'");
    delete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_approve3, "method 'onClick'");
    rlApprove3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both dapp entries call onClick with their own View, so the handler receives whichever of the
    // two was tapped.
    view = Utils.findRequiredView(source, R.id.dapp_authorized, "method 'onClick'");
    dappAuthorizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dapp_authorized2, "method 'onClick'");
    dappAuthorized2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Works in two passes: first it nulls every activity field the constructor assigned, then it
   * detaches each stored listener and drops the view reference. For example, a second call reads a
   * null target and throws IllegalStateException before touching any view.
   */
  @Override
  public void unbind() {
    WalletManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before any other step is what makes a repeated call fail at the check above.
    this.target = null;

    target.mCardStackView = null;
    target.rcContent = null;
    target.manageropen = null;
    target.ivOpen = null;
    target.indicator = null;
    target.tvName = null;
    target.tvCommonTitle = null;
    target.tvChainname = null;
    target.tvTotalAssetsUsd = null;
    target.tvTotalAssetsBlance = null;
    target.rlPassword = null;
    target.llNotwatch0 = null;
    target.llNotwatch1 = null;
    target.llNotwatch2 = null;
    target.llNotwatch3 = null;
    target.dealSignCount = null;
    target.rlPrivatekey2 = null;
    target.rlKeystore2 = null;
    target.rlKeystore3 = null;
    target.delete2 = null;
    target.deleteTop = null;
    target.llOnly = null;
    target.llOnly2 = null;
    target.llOnly4 = null;
    target.rlMnemonic = null;
    target.rlPrivatekey = null;
    target.rlKeystore = null;
    target.delete = null;
    target.contentSign = null;
    target.ivCreate = null;
    target.rlName = null;
    target.rlSignManager = null;
    target.rlSignWait = null;
    target.rlApprove = null;
    target.rlApprove2 = null;
    target.ivSearch = null;

    // Removing the listeners matters because each anonymous listener holds the activity, so a view
    // that outlives it would otherwise keep the activity reachable.
    manageropenView.setOnClickListener(null);
    manageropenView = null;
    rlPrivatekey2View.setOnClickListener(null);
    rlPrivatekey2View = null;
    rlKeystore2View.setOnClickListener(null);
    rlKeystore2View = null;
    rlKeystore3View.setOnClickListener(null);
    rlKeystore3View = null;
    delete2View.setOnClickListener(null);
    delete2View = null;
    deleteTopView.setOnClickListener(null);
    deleteTopView = null;
    rlMnemonicView.setOnClickListener(null);
    rlMnemonicView = null;
    rlPrivatekeyView.setOnClickListener(null);
    rlPrivatekeyView = null;
    rlKeystoreView.setOnClickListener(null);
    rlKeystoreView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    rlApproveView.setOnClickListener(null);
    rlApproveView = null;
    rlApprove2View.setOnClickListener(null);
    rlApprove2View = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    // These five views have no activity field, so this is the only place their listeners are
    // detached.
    llCommonLeft2View.setOnClickListener(null);
    llCommonLeft2View = null;
    delete3View.setOnClickListener(null);
    delete3View = null;
    rlApprove3View.setOnClickListener(null);
    rlApprove3View = null;
    dappAuthorizedView.setOnClickListener(null);
    dappAuthorizedView = null;
    dappAuthorized2View.setOnClickListener(null);
    dappAuthorized2View = null;
  }
}
