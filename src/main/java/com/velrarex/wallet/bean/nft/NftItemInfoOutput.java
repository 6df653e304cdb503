package com.velrarex.wallet.bean.nft;

/**
 * Answer to an NFT lookup; data is null when the collection is unknown.
 */
public class NftItemInfoOutput {
  private NftItemInfo data;

  /**
   * Null for an unknown collection, so check it before reading the name.
   */
  public NftItemInfo getData() {
    return data;
  }
}
