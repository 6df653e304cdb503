package com.velrarex.wallet.business.tabdapp.jsbridge.dappz.beans;

import java.util.List;

/**
 * One message of the backend's shielded-note scan: notes of the scanned address, and the scan's
 * status (1: more to come, 2: done, with the solidified block it reached).
 */
public class WebSocketNotesOutput {
    /**
     * There are no setters, so these fields are filled from the message by name; a rename loses
     * the value.
     */
    private List<DataBean> data;
    private StatusBean status;

    public List<DataBean> getData() {
        return data;
    }

    public StatusBean getStatus() {
        return status;
    }

    public static class StatusBean {
        private int status;
        /**
         * Meaningful once status is 2.
         */
        private long nowSolidityNum;

        public int getStatus() {
            return status;
        }

        public long getNowSolidityNum() {
            return nowSolidityNum;
        }
    }

    /** A note of a shielded TRC20 contract (rcm, memo and txid in hex). */
    public static class DataBean {
        public long value;
        /**
         * Snake-case names follow the message's keys.
         */
        public String payment_address;
        public String rcm;
        public String memo;
        public long position;
        public boolean is_spent;
        public int index;
        public String txid;
        /** the shielded contract, base58check */
        public String shielded_address;
    }
}
