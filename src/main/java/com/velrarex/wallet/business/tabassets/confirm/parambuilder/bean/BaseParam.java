/*
 * Base of the confirm params, carrying the transaction bytes and the owner-permission flag across
 * a Parcel for subclasses to extend.
 */
package com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a confirm screen is started with: the transaction to confirm (may be absent) and whether
 * the selected wallet holds the owner permission of the account that sends it.
 */
public abstract class BaseParam implements Parcelable {
    private TransactionBean transactionBean;
    private boolean ownerPermission;

    protected BaseParam(TransactionBean transactionBean, boolean ownerPermission) {
        this.transactionBean = transactionBean;
        this.ownerPermission = ownerPermission;
    }

    protected BaseParam(Parcel in) {
        // Reads in writeToParcel's order: a count, that many byte arrays, then one byte for the
        // flag. A count of -1 leaves transactionBean null, while 0 gives an empty bean. Subclasses
        // read their own fields after calling this, so they must write them after
        // super.writeToParcel.
        int count = in.readInt();
        if (count >= 0) {
            List<byte[]> bytes = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                bytes.add(in.createByteArray());
            }
            transactionBean = new TransactionBean(bytes);
        }
        ownerPermission = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (transactionBean == null) {
            // For example, two transactions write 2, the two arrays, then 1 or 0 for the flag.
            dest.writeInt(-1);
        } else {
            dest.writeInt(transactionBean.getBytes().size());
            for (byte[] b : transactionBean.getBytes()) {
                dest.writeByteArray(b);
            }
        }
        dest.writeByte((byte) (ownerPermission ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TransactionBean getTransactionBean() {
        return transactionBean;
    }

    public boolean hasOwnerPermission() {
        return ownerPermission;
    }
}
