package com.velrarex.wallet.bean;

/**
 * One wallet of the whole-wallet export: its kind, name, address and, unless it is watch-only,
 * its private key in hex.
 */
public class AllWalletBean {
  /**
   * Shielded and watch-only are separate flags; the class does not tie one to the other.
   */
  private boolean shield;
  private boolean watchOnly;
  private String walletName;
  private String address;
  /**
   * Absent for watch-only wallets, so callers check isWatchOnly before reading it.
   */
  private String privateKey;

  public boolean isShield() {
    return shield;
  }

  public void setShield(boolean shield) {
    this.shield = shield;
  }

  public boolean isWatchOnly() {
    return watchOnly;
  }

  public void setWatchOnly(boolean watchOnly) {
    this.watchOnly = watchOnly;
  }

  public String getWalletName() {
    return walletName;
  }

  public void setWalletName(String walletName) {
    this.walletName = walletName;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getPrivateKey() {
    return privateKey;
  }

  public void setPrivateKey(String privateKey) {
    this.privateKey = privateKey;
  }
}
