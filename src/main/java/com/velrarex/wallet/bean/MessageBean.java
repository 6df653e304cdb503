package com.velrarex.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A push message as the push service hands it over: a title and the page it points to. */
public class MessageBean implements Parcelable {
    public String title;
    public String url;

    /**
     * No-argument constructor, kept beside the Parcel one.
     */
    public MessageBean() {
    }

    /**
     * Reads in the order writeToParcel writes, title then url. Change both together or the fields
     * swap.
     */
    protected MessageBean(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this Creator by its public static name CREATOR when it rebuilds a bean from a
     * Parcel.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
