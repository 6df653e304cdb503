/*
 * Shows a token's balance and its value, using the fields given to the constructor or to update.
 * Neither of those redraws, so refreshView or bindHolder must follow them. isTrx equal to "M_TRX"
 * selects the constructor's price and the TRX label; anything else selects the token's own price
 * and short name.
 */
package com.velrarex.wallet.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velrarex.tron_base.frame.base.BaseHolder;
import com.velrarex.wallet.R;
import com.velrarex.wallet.bean.token.TokenBean;

import java.math.BigDecimal;

import org.velrarex.net.SpAPI;
import org.velrarex.walletserver.StringTronUtil;

/**
 * A token detail's header: the token's balance and its value in the chosen currency (TRX at the
 * price given, other tokens at their own price).
 */
public class TRXHeaderHolder extends BaseHolder {
  @BindView(R.id.tv_balance)
  TextView tvBalance;
  @BindView(R.id.tv_value)
  TextView tvValue;

  private String isTrx;
  private TokenBean token;
  private final double priceUsdOrCny;

  public TRXHeaderHolder(View itemView, Context context, String isTrx, TokenBean token, ViewGroup parent,
      double priceUsdOrCny) {
    super(itemView);
    this.isTrx = isTrx;
    this.token = token;
    this.priceUsdOrCny = priceUsdOrCny;
  }

  public void update(TokenBean token, String isTrx) {
    this.token = token;
    this.isTrx = isTrx;
  }

  public void refreshView() {
    bindHolder();
  }

  public void bindHolder() {
    double price = "M_TRX".equals(isTrx) ? priceUsdOrCny : token.price;
    tvBalance.setText(StringTronUtil.formatNumber6Truncate(BigDecimal.valueOf(token.balance)) + " "
        + ("M_TRX".equals(isTrx) ? "TRX" : token.shortName));
    // The currency sign comes from SpAPI.THIS.isUsdPrice(). For example, balance 12.5 at price
    // 0.08 gives 1.0 before formatNumber3Truncate.
    tvValue.setText("≈ " + (SpAPI.THIS.isUsdPrice() ? "$" : "¥")
        + StringTronUtil.formatNumber3Truncate(token.balance * price));
  }

  public void onDestroy() {
  }
}
