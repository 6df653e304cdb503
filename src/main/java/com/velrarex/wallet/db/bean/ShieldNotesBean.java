package com.velrarex.wallet.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A note of a shielded TRC20 contract that the backend's scan found for a shielded address: the
 * contract (shieledAddress), the note (value, payment address, rcm and memo in hex), its position
 * in the contract's tree, where it was made and whether it is spent. One row per address,
 * contract and position (db.greendao.ShieldNotesBeanDao), so a note that arrives again replaces
 * its row.
 */
@Entity(indexes = {@Index(value = "address,shieledAddress,position", unique = true)})
public class ShieldNotesBean {
    // Null until the row is inserted, when greenDAO assigns it.
    @Id(autoincrement = true)
    private Long id;
    private String address;
    private String shieledAddress;
    private long value;
    private String paymentAddress;
    // rcm and memo are hex strings, as is txid. ShieldNotesController turns them into bytes for
    // the node.
    private String rcm;
    private String memo;
    // Part of the unique key together with address and shieledAddress, so two notes at one
    // position of one contract cannot both be stored for an address.
    private long position;
    private boolean isSpent;
    private int index;
    private String txid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShieledAddress() {
        return shieledAddress;
    }

    public void setShieledAddress(String shieledAddress) {
        this.shieledAddress = shieledAddress;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getPaymentAddress() {
        return paymentAddress;
    }

    public void setPaymentAddress(String paymentAddress) {
        this.paymentAddress = paymentAddress;
    }

    public String getRcm() {
        return rcm;
    }

    public void setRcm(String rcm) {
        this.rcm = rcm;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public boolean getIsSpent() {
        return isSpent;
    }

    public void setIsSpent(boolean isSpent) {
        this.isSpent = isSpent;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }
}
