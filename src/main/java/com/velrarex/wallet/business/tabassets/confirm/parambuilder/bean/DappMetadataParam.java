package com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean;

import android.os.Parcel;

/** The raw side of what a DApp asks to sign: the transaction itself, shown as data. */
public class DappMetadataParam extends BaseParam {

    /**
     * Adds no fields, so its parcel holds only BaseParam's.
     */
    public DappMetadataParam(TransactionBean transactionBean, boolean ownerPermission) {
        super(transactionBean, ownerPermission);
    }

    protected DappMetadataParam(Parcel in) {
        super(in);
    }

    /**
     * Android needs this to rebuild the param from an Intent extra.
     */
    public static final Creator<DappMetadataParam> CREATOR = new Creator<DappMetadataParam>() {
        @Override
        public DappMetadataParam createFromParcel(Parcel in) {
            return new DappMetadataParam(in);
        }

        @Override
        public DappMetadataParam[] newArray(int size) {
            return new DappMetadataParam[size];
        }
    };
}
