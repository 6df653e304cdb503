package com.velrarex.wallet.business.importwallet;

import com.velrarex.tron_base.frame.base.BaseModel;

import org.velrarex.net.CipherException;
import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.DuplicateNameException;
import org.velrarex.walletserver.I_TYPE;
import org.velrarex.walletserver.InvalidNameException;
import org.velrarex.walletserver.InvalidPasswordException;
import org.velrarex.walletserver.ShieldWallet;
import org.velrarex.walletserver.Wallet;
import org.velrarex.walletserver.WalletPath;
import org.web3j.utils.Numeric;

/**
 * Saves imported wallets. Each save runs the keystore encryption, so callers use a background
 * thread. A failed save is printed and gives null.
 */
public class ImportWalletModel implements BaseModel {

  /** A wallet rebuilt from its private key in hex; type is its create type (2 key, 3 keystore). */
  public Wallet saveWallet(boolean isShield, String walletName, String password, String privateKeyHex,
      int type) {
    Wallet wallet;
    if (isShield) {
      // A shielded wallet takes the key as bytes. The general wallet is built straight from the
      // hex string.
      wallet = new ShieldWallet(false);
      wallet.setPrivateKey(Numeric.hexStringToByteArray(privateKeyHex));
      wallet.setShieldedWallet(true);
    } else {
      wallet = new Wallet(I_TYPE.PRIVATE, privateKeyHex);
    }
    return save(wallet, walletName, password, type);
  }

  /** A wallet rebuilt from its mnemonic on the chosen path; it keeps the mnemonic. */
  public Wallet saveWalletWithMnemonic(String walletName, String password, String mnemonic,
      WalletPath path) {
    Wallet wallet = new Wallet(false);
    wallet.fromMnemonic(mnemonic, path);
    // Create type 1 marks a mnemonic wallet.
    return save(wallet, walletName, password, 1);
  }

  /** A watch-only wallet: an address without a key. */
  public void saveWalletWithObserve(String walletName, String address) {
    Wallet wallet = new Wallet(false);
    wallet.setAddress(address);
    wallet.setWatchOnly(true);
    // No password and create type -1, since a watch-only wallet has no key to encrypt. A failure
    // is only printed, because nothing is returned.
    save(wallet, walletName, null, -1);
  }

  private Wallet save(Wallet wallet, String walletName, String password, int type) {
    wallet.setWalletName(walletName);
    wallet.setCreateType(type);
    // Creation time in milliseconds, taken just before the save.
    wallet.setCreateTime(System.currentTimeMillis());
    // A bad name, bad password, duplicate name or cipher failure gives null. Any other exception
    // goes on to the caller.
    try {
      WalletUtils.saveWallet(wallet, password);
      return wallet;
    } catch (InvalidPasswordException | InvalidNameException | DuplicateNameException
        | CipherException e) {
      e.printStackTrace();
      return null;
    }
  }
}
