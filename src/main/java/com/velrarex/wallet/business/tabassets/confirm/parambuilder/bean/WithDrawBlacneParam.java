/*
 * Holds a reward-withdrawal request's amount and destination address and moves them through an
 * Android Parcel, together with the transaction and owner-permission flag that BaseParam keeps.
 * The fields are written in a fixed order: BaseParam's part first, then the amount, then the
 * address. CREATOR rebuilds the object through the parcel constructor.
 */
package com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean;

import android.os.Parcel;

/** Withdrawing the voting reward: the amount in TRX and the address it is paid to. */
public class WithDrawBlacneParam extends BaseParam {
    private final double amount;
    private final String toAddress;

    public WithDrawBlacneParam(TransactionBean transactionBean, boolean ownerPermission, double amount,
                               String toAddress) {
        super(transactionBean, ownerPermission);
        this.amount = amount;
        this.toAddress = toAddress;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Swapping the double and
     * string reads would misparse the parcel.
     */
    protected WithDrawBlacneParam(Parcel in) {
        super(in);
        amount = in.readDouble();
        toAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(amount);
        dest.writeString(toAddress);
    }

    public double getAmount() {
        return amount;
    }

    public String getToAddress() {
        return toAddress;
    }

    public static final Creator<WithDrawBlacneParam> CREATOR = new Creator<WithDrawBlacneParam>() {
        @Override
        public WithDrawBlacneParam createFromParcel(Parcel in) {
            return new WithDrawBlacneParam(in);
        }

        @Override
        public WithDrawBlacneParam[] newArray(int size) {
            return new WithDrawBlacneParam[size];
        }
    };
}
