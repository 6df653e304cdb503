/*
 * Renders one wallet card in a wallet list: bindHolder fills the name, address, colour background,
 * selection mark, type tags and balance, and decides whether this card may show a loading view.
 * The origin code passed to the constructor (1 card stack, 2 vertical) controls the
 * asset-visibility icon and the loading behaviour. updateLoadingState acts only after bindHolder
 * has enabled loading, and updateBalance reads the hidden flag last set by the constructor or by
 * bindHolder.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.AccountBlanceOutput;
import com.velrarex.wallet.customview.LoadingView;
import com.velrarex.wallet.utils.ColorUtils;

import java.text.NumberFormat;
import java.util.Locale;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.LedgerWallet;
import org.velrarex.walletserver.StringTronUtil;
import org.velrarex.walletserver.Wallet;

public class ManagerWalletHolder extends BaseHolder {

  protected Context mContext;
  /**
   * US locale with at most two fraction digits; used only for shielded balances.
   */
  private final NumberFormat numberFormat;
  private final RxManager rxManager;
  /**
   * Set by each bindHolder; true only for card-stack cards of non-shielded wallets outside cold
   * mode, and it gates updateLoadingState.
   */
  private boolean shouldShowLoading;

  @BindView(R.id.root)
  RelativeLayout root;

  @BindView(R.id.cd_main)
  RelativeLayout cdMain;

  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_blance)
  TextView tvBlance;
  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.tv_blance_usd)
  TextView tvBlanceUsd;
  @BindView(R.id.iv_wallet_type)
  TextView tvWatchType;
  @BindView(R.id.iv_shield_icon)
  TextView tvShieldType;
  @BindView(R.id.iv_selected)
  ImageView ivSelected;
  @BindView(R.id.rl_selected)
  RelativeLayout rlSelected;
  private static final int FROM_CARDSTACK = 1;
  private static final int FROM_VERTICAL = 2;
  private int from;
  View view;
  @BindView(R.id.iv_bg)
  ImageView ivbg;

  @BindView(R.id.rl_loading)
  public LoadingView loadingView;

  @BindView(R.id.asset_status)
  ImageView ivAssetStatus;

  private boolean mIsHidden = false;

  public ManagerWalletHolder(Context mContext, View view, int from, boolean mIsHidden) {
    super(view);
    this.mContext = mContext;
    this.view = view;
    this.from = from;

    numberFormat = NumberFormat.getNumberInstance(Locale.US);
    numberFormat.setMaximumFractionDigits(2);
    rxManager = new RxManager();
    this.mIsHidden = mIsHidden;
    // The asset-visibility icon appears only on card-stack cards; bindHolder still hides it for
    // shielded wallets.
    if(FROM_CARDSTACK == from) {
      ivAssetStatus.setVisibility(View.VISIBLE);
    } else {
      ivAssetStatus.setVisibility(View.GONE);
    }
  }

  public void bindHolder(Wallet wallet, AccountBlanceOutput.DataBean.BalanceListBean bean,
      String currentWalletName, boolean hasRequestTokenList, boolean isHiddenAssets){
    // A null wallet leaves the card's views unchanged.
    if(wallet == null){
      return ;
    }
    this.setIsRecyclable(false);
    this.mIsHidden = isHiddenAssets;
    ivbg
        .setBackgroundResource(ColorUtils.THIS.get(wallet.getColor()));
    tvName.setText(wallet.getWalletName());
    // The selection mark is chosen by comparing wallet names, so getWalletName must not return
    // null.
    if(wallet.getWalletName().equals(currentWalletName)){
      ivSelected.setBackgroundResource(R.mipmap.manager_none);
    }
    else {
      ivSelected.setBackgroundResource(R.mipmap.manager_none2);
    }
    tvAddress.setText(wallet.getAddress());
    showWalletTypeView(wallet, from);
    updateBalance(wallet, bean);

    if (FROM_CARDSTACK == from && !wallet.isShieldedWallet() && !SpAPI.THIS.isCold()) {
      shouldShowLoading = true;
    } else {
      shouldShowLoading = false;
    }

    // The loading view appears only when the token list was requested and this card qualifies for
    // loading.
    if(hasRequestTokenList && shouldShowLoading) {
      loadingView.setVisibility(View.VISIBLE);
    } else {
      loadingView.setVisibility(View.GONE);
    }
    if(mIsHidden) {
      ivAssetStatus.setImageResource(R.mipmap.asset_hidden);
    }else{
      ivAssetStatus.setImageResource(R.mipmap.asset_show);
    }
    // Shielded wallets hide the visibility icon here, overriding the constructor's choice.
    if(wallet.isShieldedWallet()) {
      ivAssetStatus.setVisibility(View.GONE);
    }

  }

  private void showWalletTypeView(Wallet wallet, int from) {

    // The tag shows for watch-only wallets other than create type 7; its text is the ledger string
    // when LedgerWallet.isLedger accepts the wallet, otherwise the watch label.
    tvWatchType.setVisibility((wallet.isWatchOnly() && wallet.getCreateType() != 7) ? View.VISIBLE : View.GONE);
    if (LedgerWallet.isLedger(wallet)) {
      tvWatchType.setText(mContext.getResources().getString(R.string.ledger));
    } else {
      tvWatchType.setText(mContext.getResources().getString(R.string.wm_watch_type));
    }

    tvShieldType.setVisibility(wallet.isShieldedWallet() ? View.VISIBLE : View.GONE);
  }



  /**
   * Callback that takes a list index and the TextView showing that wallet's balance.
   */
  public interface BalanceListener{
    public void onBalanceListener(int index, TextView tvBlance);
  }


  public void updateBalance(Wallet wallet, AccountBlanceOutput.DataBean.BalanceListBean bean) {
    // On Shasta the balance text is the fixed word Shasta, and its visibility is left as it was.
    if (SpAPI.THIS.isShasta()) {
      tvBlance.setText("Shasta");
    } else {
      if (null != wallet && wallet.isShieldedWallet()) {
          // Shielded balances stay hidden but still get text: a balance of 1234.567 becomes
          // 1,234.57 TRZ, a null bean gives 0 TRZ, and hidden assets give the hidden-asset string.
          tvBlance.setVisibility(View.GONE);
        if (null != bean) {
          if (mIsHidden) {
            tvBlance.setText(mContext.getResources().getString(R.string.asset_hidden_string));
          } else {
            tvBlance.setText(numberFormat.format(bean.getBalance()) + " TRZ");
          }
        } else {
          if (mIsHidden) {
            tvBlance.setText(mContext.getResources().getString(R.string.asset_hidden_string));
          } else {
            tvBlance.setText("0 TRZ");
          }
        }

      } else {
          // Other wallets show the balance through StringTronUtil.formatNumber3Truncate with a TRX
          // suffix, 0 TRX when bean is null, or the hidden-asset string.
          tvBlance.setVisibility(View.VISIBLE);
        if (null != bean) {
          if (mIsHidden) {
            tvBlance.setText(mContext.getResources().getString(R.string.asset_hidden_string));
          } else {
            tvBlance.setText(
                StringTronUtil.formatNumber3Truncate(bean.getBalance()) + " TRX");
          }
        } else {
          if (mIsHidden) {
            tvBlance.setText(mContext.getResources().getString(R.string.asset_hidden_string));
          } else {
            tvBlance.setText("0 TRX");
          }
        }
      }
    }
  }

  public void clear() {
    if (rxManager!=null) {
      rxManager.clear();
    }
  }

  public void updateLoadingState(boolean isLoading) {
    // Does nothing unless the last bindHolder enabled loading for this card.
    if(!shouldShowLoading) {
      return;
    }

    if(isLoading) {
      loadingView.updateState(LoadingView.State.LOADING);
      // After 500 ms the view hides unless it was switched to FAIL in the meantime, so a failure
      // reported within that delay stays visible.
      loadingView.postDelayed(() -> {
        if(loadingView.getState() == LoadingView.State.FAIL) {
          return;
        }
        loadingView.updateState(LoadingView.State.GONE);
      }, 500);
    } else {
      loadingView.updateState(LoadingView.State.FAIL);
    }
  }
}
