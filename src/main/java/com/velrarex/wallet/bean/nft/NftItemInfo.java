package com.velrarex.wallet.bean.nft;

/**
 * An NFT collection's name and logo.
 */
public class NftItemInfo {
  private String logoUrl;
  private String name;

  /**
   * Either value is null when the answer leaves it out.
   */
  public String getLogoUrl() {
    return logoUrl;
  }

  public String getName() {
    return name;
  }
}
