/*
 * Wraps the recommended token list that RecommendAssetsHomeOutput carries as data; getToken
 * returns that list itself.
 */
package com.velrarex.wallet.bean.asset;

import com.velrarex.wallet.bean.token.TokenBean;

import java.util.List;

/**
 * The recommended token list.
 */
public class RecommendAssetsHomeData {
  public List<TokenBean> token;

  public List<TokenBean> getToken() {
    return token;
  }
}
