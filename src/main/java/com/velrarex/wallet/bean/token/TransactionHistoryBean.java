package com.velrarex.wallet.bean.token;

import java.io.Serializable;

/**
 * One transfer of a token in an address's history (HttpAPI.getTransferList). Amounts are in the
 * token's smallest unit; confirmed is -1 until the transfer's block is final.
 */
public class TransactionHistoryBean implements Serializable {
  public String hash;
  public long block;
  public long block_timestamp;
  public long timestamp;
  public String from;
  public String to;
  public String contract_address;
  public String amount;
  public int decimals;
  public int status;
  public String contract_type;
  public String contract_ret;
  public int revert;
  public int confirmed;

  public String getContract_ret() {
    return contract_ret;
  }

  public int getConfirmed() {
    return confirmed;
  }

  public int getRevert() {
    return revert;
  }

  public String getContract_type() {
    return contract_type;
  }
}
