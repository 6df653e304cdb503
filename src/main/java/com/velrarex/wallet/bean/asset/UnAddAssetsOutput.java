package com.velrarex.wallet.bean.asset;

import com.velrarex.wallet.bean.token.UnAddedTokenBean;

import java.util.List;

/**
 * The tokens an address has not added: code 0 is success.
 */
public class UnAddAssetsOutput {
  public int code;
  /**
   * TokenBean(UnAddedTokenBean) turns one of these rows into a token to add.
   */
  public List<UnAddedTokenBean> data;
}
