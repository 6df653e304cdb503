package com.velrarex.wallet.bean.dapp;

/**
 * An account's info: its address and TRX balance in sun.
 */
public class DappOutput {
  public String address;
  /**
   * In sun, where 1 TRX is 1,000,000 sun: 2500000 is 2.5 TRX.
   */
  public long balance;
}
