package com.velrarex.wallet.bean.dapp;

/** The project a contract belongs to; no name when the backend does not know the contract. */
public class DappProjectInfoBean {
  private String projectName;

  /**
   * Null or empty for a contract the backend does not know, so check it before showing.
   */
  public String getProjectName() {
    return projectName;
  }
}
