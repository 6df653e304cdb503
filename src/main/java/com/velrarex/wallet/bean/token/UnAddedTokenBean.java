package com.velrarex.wallet.bean.token;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A catalogue token the address has not added: type 1 is TRC10 (by id), 2 is TRC20 (by contract
 * address). Stored (db.greendao.UnAddedTokenBeanDao) per address and chain.
 */
@Entity
public class UnAddedTokenBean {
  /**
   * Null until greenDAO inserts the row.
   */
  @Id(autoincrement = true)
  @Property(nameInDb = "_id")
  public Long dbId;
  public String address;
  public String nodeId;
  public int type;
  public String id;
  public String name;
  public String shortName;
  public String contractAddress;
  public String logoUrl;
  /** The switch's state on screen. */
  @Transient
  public boolean isSelected;

  public UnAddedTokenBean() {
  }

  /**
   * address and nodeId are left null, so set them before storing the row for an address and chain.
   */
  public UnAddedTokenBean(TokenBean bean) {
    type = bean.type;
    id = bean.id;
    name = bean.name;
    shortName = bean.shortName;
    contractAddress = bean.contractAddress;
    logoUrl = bean.logoUrl;
  }

  public int getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  public String getContractAddress() {
    return contractAddress;
  }

  public String getName() {
    return name;
  }

  public String getShortName() {
    return shortName;
  }

  public String getLogoUrl() {
    return logoUrl;
  }
}
