package com.velrarex.wallet.config;

/**
 * The app's global settings of the moment.
 */
public class TronConfig {
  /** The wallet a DApp page was opened with. */
  public static String address;
  public static String walletName;
}
