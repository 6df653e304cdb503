/*
 * Carries an address plus token10 and token20 string lists, each with a matching cancel list.
 */
package com.velrarex.wallet.bean.asset;

import java.util.List;

public class AddAssetsInput {
  public String address;

  public List<String> token10;

  public List<String> token10Cancel;

  public List<String> token20;

  public List<String> token20Cancel;
}
