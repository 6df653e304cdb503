package com.velrarex.wallet.db.bean;

import android.util.Base64;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.velrarex.api.GrpcAPI;

/**
 * A note of the shielded TRC10 token that a scan found for a shielded address: the note (value,
 * payment address, rcm, memo), where it was made (transaction id and output index) and whether it
 * is spent. Txid, rcm and memo are kept as Base64. One row per address and output
 * (db.greendao.ShieldTokenNoteTxBeanDao), so a rescan replaces the row.
 */
@Entity(indexes = {@Index(value = "address,txid,index", unique = true)})
public class ShieldTokenNoteTxBean {
    // Null until the row is first inserted; the DAO then writes the SQLite rowid back here.
    @Id(autoincrement = true)
    private Long id;
    private String address;
    private String txid;
    private int index;
    private long value;
    private String payment_address;
    private String rcm;
    private String memo;
    private boolean is_spend;

    public ShieldTokenNoteTxBean() {
    }

    // The address passed in is the scanned one and is kept apart from the note's payment address.
    // Base64.DEFAULT breaks long output into lines and ends it with a newline, so the stored txid,
    // rcm and memo carry one. The unique index compares these strings, so a txid lookup must be
    // encoded the same way or it matches nothing.
    public ShieldTokenNoteTxBean(String address, GrpcAPI.DecryptNotesMarked.NoteTx noteTx) {
        this.address = address;
        txid = Base64.encodeToString(noteTx.getTxid().toByteArray(), Base64.DEFAULT);
        index = noteTx.getIndex();
        value = noteTx.getNote().getValue();
        payment_address = noteTx.getNote().getPaymentAddress();
        rcm = Base64.encodeToString(noteTx.getNote().getRcm().toByteArray(), Base64.DEFAULT);
        memo = Base64.encodeToString(noteTx.getNote().getMemo().toByteArray(), Base64.DEFAULT);
        is_spend = noteTx.getIsSpend();
    }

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

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getPayment_address() {
        return payment_address;
    }

    public void setPayment_address(String payment_address) {
        this.payment_address = payment_address;
    }

    public String getRcm() {
        return rcm;
    }

    public void setRcm(String rcm) {
        this.rcm = rcm;
    }

    // Reverses the constructor's encoding. Throws IllegalArgumentException if rcm is not valid
    // Base64.
    public byte[] getRcmByte() {
        return Base64.decode(rcm, Base64.DEFAULT);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    // Same as getRcmByte, for memo.
    public byte[] getMemoByte() {
        return Base64.decode(memo, Base64.DEFAULT);
    }

    public boolean getIs_spend() {
        return is_spend;
    }

    public void setIs_spend(boolean is_spend) {
        this.is_spend = is_spend;
    }
}
