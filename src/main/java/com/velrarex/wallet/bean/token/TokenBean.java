package com.velrarex.wallet.bean.token;

/**
 * A token of the catalogue: type 1 is TRC10 (by id), 2 is TRC20 (by contract address).
 */
public class TokenBean {
  public int type;
  public String id;
  public String name;
  public String shortName;
  public String contractAddress;
  public String logoUrl;
  public int precision;
  public int isOfficial;
  /** True when the address has added it (in the recommended list). */
  public boolean isInAssets;
}
