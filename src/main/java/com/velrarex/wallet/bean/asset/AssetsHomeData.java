package com.velrarex.wallet.bean.asset;

import com.velrarex.wallet.bean.token.TokenBean;

import java.util.List;

/**
 * The tokens on an address's home list; index 0 is TRX.
 */
public class AssetsHomeData {
  public List<TokenBean> token;

  /**
   * Returns the list itself, not a copy, so edits reach this object.
   */
  public List<TokenBean> getToken() {
    return token;
  }
}
