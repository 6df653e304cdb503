/*
 * Holds a result code, an error message and a list of TokenBean entries.
 */
package com.velrarex.wallet.bean.token;

import java.util.List;

public class SearchTokenOutput {
  public String code;
  public String err_msg;
  public List<TokenBean> tokenList;
}
