package com.velrarex.wallet.bean;

import java.util.List;

/**
 * The USDT earnings of an address: code 0 is success, data one row per payout.
 */
public class UsdtEarnOutput {
  public int code;
  public List<DataBean> data;

  /**
   * amount is kept as text, so large values lose no digits to a double.
   */
  public static class DataBean {
    /** Payout time in milliseconds. */
    public long time;
    /** Amount in the token's smallest unit. */
    public String amount;
  }
}
