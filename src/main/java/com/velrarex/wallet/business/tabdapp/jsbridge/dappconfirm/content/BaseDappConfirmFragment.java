/*
 * Backs dapp transaction-confirmation fragments. It reads a BaseParam from the fragment arguments
 * and decodes the first serialized transaction to find its owner address. It then loads that
 * owner's account and resource data on an IO thread and hands the result to every registered
 * AccountCallback and to the DappCallback passed in. When the selected wallet is a Ledger HD
 * wallet, the root view also gets a warning banner layered behind its content. ensureAccount reads
 * baseParam, which is only set in processData.
 */
package com.velrarex.wallet.business.tabdapp.jsbridge.dappconfirm.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.velrarex.tron_base.frame.base.BaseFragment;
import com.velrarex.tron_base.frame.base.BaseModel;
import com.velrarex.tron_base.frame.base.BasePresenter;
import com.velrarex.tron_base.frame.net.ICallback;
import com.velrarex.tron_base.frame.net.IObserver;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabassets.confirm.fg.BaseConfirmFragment;
import com.velrarex.wallet.business.tabassets.confirm.fg.component.Utils;
import com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean.BaseParam;
import com.velrarex.wallet.customview.ErrorView;
import com.velrarex.wallet.ledger.bleclient.RxSchedulers2;
import com.velrarex.wallet.utils.UIUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velrarex.api.GrpcAPI;
import org.velrarex.common.utils.TransactionUtils;
import org.velrarex.net.TronAPI;
import org.velrarex.net.WalletUtils;
import org.velrarex.protos.Protocol;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public abstract class BaseDappConfirmFragment<P extends BasePresenter, M extends BaseModel> extends
    BaseFragment<P, M> {

  /**
   * account and accountRes are written on the IO thread inside ensureAccount and then delivered to
   * callbacks on the main thread.
   */
  protected BaseParam baseParam;
  protected Protocol.Account account;
  protected GrpcAPI.AccountResourceMessage accountRes;

  /**
   * Listeners notified after every ensureAccount run; duplicates are rejected by
   * addAccountCallback.
   */
  private final List<BaseConfirmFragment.AccountCallback> accountCallbacks = new ArrayList<>();

  /**
   * A null varargs array is ignored, and an item already in the list (by equals) is skipped. Null
   * elements can still be stored once, which is why the notify loops null-check each entry.
   */
  protected void addAccountCallback(BaseConfirmFragment.AccountCallback... accountCallback){
    if (accountCallback == null){
      return;
    }
    Arrays.stream(accountCallback)
        .forEach(item -> {
          if (accountCallbacks.contains(item)) {
            return;
          }
          accountCallbacks.add(item);
        });
  }
  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    View contentView = super.onCreateView(inflater, container, savedInstanceState);
    Wallet selectedPublicWallet = WalletUtils.getSelectedPublicWallet();
    // The banner is injected only when there is a selected wallet, it is a Ledger HD wallet, and
    // the inflated root is a RelativeLayout.
    if (selectedPublicWallet != null
        && selectedPublicWallet.isLedgerHDWallet()
        && contentView instanceof RelativeLayout) {
      contentView = injectShadowWrapperView((RelativeLayout) contentView);
    }
    return contentView;
  }

  /**
   * Wraps the content in a backdrop 40dp taller than the first child, with the warning banner in
   * that extra strip. The child is pushed down 40dp, and the backdrop sits behind it aligned to
   * the bottom. At a density where 40dp is 120px, a child measuring 600px gets a 720px backdrop.
   */
  private ViewGroup injectShadowWrapperView(RelativeLayout contentView) {
    int shadowHeightInPixel = UIUtils.dip2px(40);
    RelativeLayout shadowWrapper = new RelativeLayout(getContext());
    shadowWrapper.setBackgroundResource(R.mipmap.bg_confirm_ledger);
    ErrorView errorView = new ErrorView(getContext());
    errorView.setText(getString(R.string.confirm_ledger_open_warning), true);
    errorView.updateWarning(ErrorView.Level.WARNING);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, shadowHeightInPixel);
    lp.topMargin = UIUtils.dip2px(11);
    lp.leftMargin = UIUtils.dip2px(20);
    errorView.setTextSize(12);
    errorView.setLayoutParams(lp);
    shadowWrapper.addView(errorView);
    // Read before the wrapper is inserted at index 0, so this is still the original first child.
    View childContentView = contentView.getChildAt(0);
    // Posted because the child's measured height is only known after a layout pass.
    contentView.post(() -> {
      RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          shadowHeightInPixel + childContentView.getMeasuredHeight());
      shadowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      shadowWrapper.setLayoutParams(shadowLp);
    });
    ViewGroup.LayoutParams layoutParams = childContentView.getLayoutParams();
    if (layoutParams instanceof RelativeLayout.LayoutParams) {
      ((RelativeLayout.LayoutParams) layoutParams).topMargin = shadowHeightInPixel;
      ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      childContentView.setLayoutParams(layoutParams);
    }
    // Index 0 makes the wrapper draw first, behind the existing content.
    contentView.addView(shadowWrapper, 0);
    return contentView;
  }

  @Override
  protected void processData() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      // If there are no arguments, baseParam stays null.
      baseParam = arguments.getParcelable("key_param");
    }
  }

  /**
   * Only element 0 of the transaction bytes is parsed. A parse failure or an empty owner returns
   * without notifying anyone. On success, network results are preferred, with a local lookup by
   * wallet name as the fallback.
   */
  public void ensureAccount(DappCallback dappCallback) {
    Protocol.Transaction finalTransaction;
    String ownerAddress;
    try {
      finalTransaction = Protocol.Transaction
          .parseFrom(baseParam.getTransactionBean().getBytes().get(0));
      ownerAddress = TransactionUtils.getOwner(finalTransaction);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    if (TextUtils.isEmpty(ownerAddress)) {
      return;
    }
    Observable
        .create(emitter -> {
          String walletName = Utils.getNameByAddress(ownerAddress);
          byte[] addressBytes = StringTronUtil.decodeFromBase58Check(ownerAddress);
          account = TronAPI.queryAccount(addressBytes, false);
          if (account == null) {
            account = WalletUtils.getAccount(AppContextUtil.getContext(), walletName);
          }
          accountRes = TronAPI.getAccountRes(addressBytes);
          if (accountRes == null) {
            accountRes = WalletUtils.getAccountRes(AppContextUtil.getContext(), walletName);
          }
          // Skips emitting once the subscriber has disposed.
          if (!emitter.isDisposed()) {
            emitter.onNext(new Pair<>(account, accountRes));
          }
          emitter.onComplete();

        })
        .compose(RxSchedulers2.io_main())
        .subscribe(new IObserver(new ICallback<Pair<Protocol.Account, GrpcAPI.AccountResourceMessage>>() {
          @Override
          public void onResponse(String tag, Pair<Protocol.Account, GrpcAPI.AccountResourceMessage> data) {
            accountCallbacks.stream().
                forEach(accountCallback -> {
                  if (accountCallback != null) {
                    accountCallback.onRefreshAccountComplete(true, finalTransaction, data);
                  }
                });
            // The DappCallback is invoked only here; onFailure notifies just the registered
            // callbacks.
            dappCallback.onRefreshAccountComplete(true, finalTransaction, data);

          }

          @Override
          public void onFailure(String tag, String msg) {
            accountCallbacks.stream().
                forEach(accountCallback -> {
                  if (accountCallback != null) {
                    accountCallback.onRefreshAccountComplete(false, finalTransaction, null);
                  }
                });
          }

          @Override
          public void onSubscribe(Disposable disposable) {
            // The subscription is handed to the presenter's mRxManager.
            mPresenter.mRxManager.add(disposable);
          }
        }, "confirmFragment: ensureAccount"));
  }

}
