package com.velrarex.wallet.bean;

import java.util.List;

/** A message of the multi-sign socket: the transactions an address is asked to sign. */
public class DealSignOutput {
    public static class DataBeanX {
        /**
         * The transactions of one socket message, each named by its hash.
         */
        public List<DataBean> data;
    }

    /** One transaction; isSign 0 means the address has not signed it yet. */
    public static class DataBean {
        public String hash;
        public int isSign;
    }
}
