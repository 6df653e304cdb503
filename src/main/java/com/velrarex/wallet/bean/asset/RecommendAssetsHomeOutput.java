package com.velrarex.wallet.bean.asset;

/**
 * The recommended tokens: code 0 is success.
 */
public class RecommendAssetsHomeOutput {
  public int code;
  /**
   * The tokens sit one level down, in data.token.
   */
  public RecommendAssetsHomeData data;
}
