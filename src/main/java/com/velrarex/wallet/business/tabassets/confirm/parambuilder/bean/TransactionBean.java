package com.velrarex.wallet.business.tabassets.confirm.parambuilder.bean;

import java.util.ArrayList;
import java.util.List;

/** The serialized transactions a confirm screen shows; the first one is the one to sign. */
public class TransactionBean {
    private final List<byte[]> bytes;

    public TransactionBean(List<byte[]> bytes) {
        // A null list becomes an empty one, so getBytes never returns null; any other list is kept
        // as given, not copied.
        this.bytes = bytes == null ? new ArrayList<>() : bytes;
    }

    public List<byte[]> getBytes() {
        return bytes;
    }
}
