/*
 * Adds a freeze type to the base param and carries it across a Parcel after the base fields.
 */
package com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean;

import android.os.Parcel;

/** Freezing or unfreezing TRX; the freeze type 2 is for energy, any other for bandwidth. */
public class FreezeUnFreezeParam extends BaseParam {
    private final int doFreezeType;

    public FreezeUnFreezeParam(TransactionBean transactionBean, boolean ownerPermission, int doFreezeType) {
        super(transactionBean, ownerPermission);
        this.doFreezeType = doFreezeType;
    }

    protected FreezeUnFreezeParam(Parcel in) {
        super(in);
        // Read right after the base fields, matching the write order in writeToParcel.
        doFreezeType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(doFreezeType);
    }

    public int getDoFreezeType() {
        return doFreezeType;
    }

    /**
     * Android rebuilds the param from a Parcel through this public static CREATOR, which calls the
     * Parcel constructor.
     */
    public static final Creator<FreezeUnFreezeParam> CREATOR = new Creator<FreezeUnFreezeParam>() {
        @Override
        public FreezeUnFreezeParam createFromParcel(Parcel in) {
            return new FreezeUnFreezeParam(in);
        }

        @Override
        public FreezeUnFreezeParam[] newArray(int size) {
            return new FreezeUnFreezeParam[size];
        }
    };
}
