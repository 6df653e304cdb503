package com.velrarex.wallet.bean.token;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A token of the catalogue: type 0 is TRX, 1 TRC10 (by id), 2 TRC20 (by contract address). Stored
 * (db.greendao.TokenBeanDao) as a token an address has added to its home list on a chain.
 */
@Entity
public class TokenBean implements Parcelable {
  /**
   * The row key of the added table. It stays null until greenDAO inserts the bean.
   */
  @Id(autoincrement = true)
  @Property(nameInDb = "_id")
  public Long dbId;
  /** The wallet address that added it, and the chain (SpAPI's chain id). */
  public String address;
  public String nodeId;
  public int type;
  public String id;
  public String name;
  public String shortName;
  public String contractAddress;
  public String logoUrl;
  /**
   * Decimal places: with precision 6, a raw amount of 1500000 is 1.5 tokens.
   */
  public int precision;
  public int isOfficial;
  public double balance;
  public String balanceStr;
  /** Fiat price of one token. */
  public double price;
  /** 1 hides the add/remove switch. */
  public int top;
  /** 1 = left alone; 2 = marked for removal from the added table. */
  public int doDb;
  /** True when the address has added it (in the recommended list). */
  @Transient
  public boolean isInAssets;
  /** The switch's state on screen. */
  @Transient
  public boolean isSelected;

  public TokenBean() {
  }

  /**
   * Copies only the identity and display fields. Balance, price, precision, the flags, address and
   * nodeId stay at their defaults.
   */
  public TokenBean(UnAddedTokenBean bean) {
    type = bean.type;
    id = bean.id;
    name = bean.name;
    shortName = bean.shortName;
    contractAddress = bean.contractAddress;
    logoUrl = bean.logoUrl;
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

  public String getId() {
    return id;
  }

  public String getContractAddress() {
    return contractAddress;
  }

  public int getPrecision() {
    return precision;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Only the catalogue, balance and price fields travel. dbId, address, nodeId, doDb and both
   * switch flags are dropped, so a rebuilt bean has no dbId.
   */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(type);
    out.writeString(id);
    out.writeString(name);
    out.writeString(shortName);
    out.writeString(contractAddress);
    out.writeString(logoUrl);
    out.writeInt(precision);
    out.writeInt(isOfficial);
    out.writeDouble(balance);
    out.writeString(balanceStr);
    out.writeDouble(price);
    out.writeInt(top);
  }

  public static final Creator<TokenBean> CREATOR = new Creator<TokenBean>() {
    @Override
    public TokenBean createFromParcel(Parcel in) {
      // Reads in write order. Add a new field to both methods at the same position, or every later
      // field shifts.
      TokenBean t = new TokenBean();
      t.type = in.readInt();
      t.id = in.readString();
      t.name = in.readString();
      t.shortName = in.readString();
      t.contractAddress = in.readString();
      t.logoUrl = in.readString();
      t.precision = in.readInt();
      t.isOfficial = in.readInt();
      t.balance = in.readDouble();
      t.balanceStr = in.readString();
      t.price = in.readDouble();
      t.top = in.readInt();
      return t;
    }

    @Override
    public TokenBean[] newArray(int size) {
      return new TokenBean[size];
    }
  };
}
