package com.velrarex.wallet.bean.token;

/**
 * A catalogue token the address has not added: type 1 is TRC10 (by id), 2 is TRC20 (by contract
 * address).
 */
public class UnAddedTokenBean {
  public int type;
  public String id;
  public String name;
  public String shortName;
  public String contractAddress;
  public String logoUrl;
}
