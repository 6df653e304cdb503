/*
 * Continues mnemonic import by launching ImportWalletThreeActivity with the caller's bundle,
 * adding the wallet's WalletPath when one is available.
 */
package com.velrarex.wallet.business.walletmanager.importwallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrarex.wallet.business.importwallet.ImportWalletThreeActivity;
import com.velrarex.wallet.business.importwallet.chooseaddress.base.adapter.MnemonicLoadAddressAction;

import org.velrarex.walletserver.Wallet;
import org.velrarex.walletserver.WalletPath;

public class SelectMnemonicLoadAddressAction extends MnemonicLoadAddressAction {
  @Override
  public void startNext(Context mContext, Bundle bundle, Wallet wallet) {
    Intent intent = new Intent(mContext, ImportWalletThreeActivity.class);
    // The path is added only when both the wallet and getWalletPath's result are non-null;
    // otherwise the bundle is forwarded as given.
    if (wallet != null) {
      WalletPath path = getWalletPath(wallet);
      if (path != null) {
        // This writes into the caller's own bundle, so the key remains in it after the call.
        bundle.putSerializable("IMPORT_MNEMONIC_PATH", path);
      }
    }
    intent.putExtras(bundle);
    mContext.startActivity(intent);
  }
}
