package com.velrarex.wallet.bean;

/**
 * A plain answer of the backend: code "0" is success.
 */
public class Result {
  /**
   * A string, so success is the text "0", not the int 0 of the other outputs.
   */
  public String code;
  public String message;
}
