package com.velrarex.wallet.bean.token;

import java.util.List;

/** An address's transfers of a token: code 0 is success, total the number of rows. */
public class TransferOutput {
  public int code;
  public int total;
  public List<TransactionHistoryBean> data;
}
