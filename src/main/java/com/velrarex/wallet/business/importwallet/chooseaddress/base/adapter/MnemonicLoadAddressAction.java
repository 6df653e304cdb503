package com.velrarex.wallet.business.importwallet.chooseaddress.base.adapter;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velrarex.walletserver.Wallet;
import org.velrarex.walletserver.WalletPath;

/**
 * The addresses a mnemonic yields, for the user to pick one; the subclass opens the next step
 * with the picked wallet. Remembers the path each loaded wallet was derived on.
 */
public abstract class MnemonicLoadAddressAction {
  private final Map<String, WalletPath> paths = new HashMap<>();

  /** The wallets on the first count address indexes of account 0; slow, so off the main thread. */
  public List<Wallet> loadWallets(String mnemonic, int count) {
    List<Wallet> wallets = new ArrayList<>();
    // A count of zero or less gives an empty list and records no path.
    for (int i = 0; i < count; i++) {
      WalletPath path = new WalletPath(0, 0, i);
      Wallet wallet = new Wallet(false);
      wallet.fromMnemonic(mnemonic, path);
      // Keyed by address rather than by object, so getWalletPath answers for any Wallet with this
      // address. Entries from earlier calls stay, and a repeated address keeps the latest path.
      paths.put(wallet.getAddress(), path);
      wallets.add(wallet);
    }
    return wallets;
  }

  /** The path the wallet was loaded on; null for a wallet this action did not load. */
  public WalletPath getWalletPath(Wallet wallet) {
    return paths.get(wallet.getAddress());
  }

  public abstract void startNext(Context mContext, Bundle bundle, Wallet wallet);
}
