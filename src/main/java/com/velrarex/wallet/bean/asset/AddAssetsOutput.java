package com.velrarex.wallet.bean.asset;

import com.velrarex.wallet.bean.token.TokenBean;

import java.util.List;

/**
 * Answer to adding assets: code 0 is success, data every token the address has added.
 */
public class AddAssetsOutput {
  public int code;
  /**
   * The address's whole added list, not only the tokens this call added.
   */
  public List<TokenBean> data;
}
