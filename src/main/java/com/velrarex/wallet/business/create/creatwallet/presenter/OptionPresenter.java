/*
 * Holds the state of the wallet-type screen: the action and optional data from the launching
 * intent, plus the chosen type. It turns these into title strings and into the intent for the
 * add-wallet screen. processData must run before the title getters and goNext, because they read
 * the fields it fills.
 */
package com.velrarex.wallet.business.create.creatwallet.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.velrarex.tron_base.frame.base.EmptyPresenter;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.addwallet.AddWalletActivity;

public class OptionPresenter extends EmptyPresenter {

  private int action;
  private int walletType;
  private String mArgData;

  public void setAction(int action) {
    this.action = action;
  }


  public void setType(int type) {
    this.walletType = type;
  }

  public String getTitleStepString(Resources res) {
    return res.getString(action == 10 ? R.string.step_1_4 : R.string.step_1_3);
  }

  public void processData(Intent intent) {
    // A missing extra defaults to 10. With that action both getters choose their first resource:
    // step_1_4 and creat_wallet.
    setAction(intent.getIntExtra("wallet_action", 10));
    mArgData = intent.getStringExtra("wallet_data");
  }

  public String getHeadTitleString(Resources res) {
    return res.getString(action == 10 ? R.string.creat_wallet : R.string.import_wallet);
  }

  public void goNext(Context context, boolean isNile) {
    Intent intent = new Intent(context, AddWalletActivity.class);
    intent.putExtra("wallet_data", mArgData);
    intent.putExtra("wallet_shield_type", walletType);
    intent.putExtra("isNile", isNile);
    context.startActivity(intent);
  }

}
