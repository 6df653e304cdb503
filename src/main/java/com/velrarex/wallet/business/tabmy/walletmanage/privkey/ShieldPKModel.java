/*
 * Holds the shielded key strings for the backup screen, which BackPresenter reads straight from
 * the package-private fields.
 */
package com.velrarex.wallet.business.tabmy.walletmanage.privkey;

import android.os.Bundle;

import com.velrarex.tron_base.frame.base.EmptyModel;

public class ShieldPKModel extends EmptyModel {

  String pubKey;
  String ask;
  String nsk;
  String nk;
  String ovk;
  String ivk;
  String ak;
  String sk;
  String addr;

  public void prepareData(Bundle data) {
    // A null bundle leaves every field as it was; any absent key sets its field to null.
    if (data == null) {
      return;
    }
    pubKey = data.getString("shield_pub_key");
    sk = data.getString("shield_sk");
    ask = data.getString("shield_ask");
    nsk = data.getString("shield_nsk");
    nk = data.getString("shield_nk");
    ak = data.getString("shield_ak");
    ivk = data.getString("shield_ivk");
    ovk = data.getString("shield_ovk");
    addr = data.getString("shield_address");
  }
}
