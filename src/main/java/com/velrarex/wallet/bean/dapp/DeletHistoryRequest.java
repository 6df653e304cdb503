package com.velrarex.wallet.bean.dapp;

/**
 * Body of a history delete: the address and the comma-joined ids of its entries.
 */
public class DeletHistoryRequest {
  private String address;
  private String dapp_ids;

  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * For example, ids 12, 15 and 40 go as "12,15,40".
   */
  public void setDapp_ids(String dapp_ids) {
    this.dapp_ids = dapp_ids;
  }
}
