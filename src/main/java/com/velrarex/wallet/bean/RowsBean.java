package com.velrarex.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One token on the market: type 1 TRC10 (tokenId its id) or 2 TRC20 (tokenId its contract), its
 * last price in TRX and its change over 24 hours in percent. Parcelable, so the lists go to the
 * search screen in a Bundle.
 */
public class RowsBean implements Parcelable {
  public int type;
  public String name;
  public String shortName;
  public String tokenId;
  public double price;
  public double change;

  public RowsBean() {
  }

  /**
   * Must read in exactly the order writeToParcel writes: type, name, shortName, tokenId, price,
   * change. A mismatch shifts every later field.
   */
  protected RowsBean(Parcel in) {
    type = in.readInt();
    name = in.readString();
    shortName = in.readString();
    tokenId = in.readString();
    price = in.readDouble();
    change = in.readDouble();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeString(name);
    dest.writeString(shortName);
    dest.writeString(tokenId);
    dest.writeDouble(price);
    dest.writeDouble(change);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks this Creator up by name when the lists are read back out of the Bundle.
   */
  public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
    @Override
    public RowsBean createFromParcel(Parcel in) {
      return new RowsBean(in);
    }

    @Override
    public RowsBean[] newArray(int size) {
      return new RowsBean[size];
    }
  };
}
