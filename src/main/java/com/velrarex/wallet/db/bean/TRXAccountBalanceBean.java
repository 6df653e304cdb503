package com.velrarex.wallet.db.bean;

/**
 * A cached TRX balance of one address, as last fetched from the backend.
 */
public class TRXAccountBalanceBean {
    private String address;
    private double totalTrx;

    public TRXAccountBalanceBean(String address, double totalTrx) {
        this.address = address;
        this.totalTrx = totalTrx;
    }

    public String getAddress() {
        return address;
    }

    public double getTotalTrx() {
        return totalTrx;
    }
}
