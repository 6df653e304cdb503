package com.velrarex.wallet.bean;

import java.util.List;

/**
 * The market's answer: code 0 is success, rows one listed token each.
 */
public class MarketOutput {
  /**
   * An int, unlike Result's string code, so success is 0, not "0".
   */
  public int code;
  public List<RowsBean> rows;
}
