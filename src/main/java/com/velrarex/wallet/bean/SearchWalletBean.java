package com.velrarex.wallet.bean;

import org.velrarex.walletserver.Wallet;

/**
 * One wallet search result: name, address, cached TRX balance and how well it matched.
 */
public class SearchWalletBean {
    /** Declared from worst to best: callers sort by it, highest first. */
    public enum Priority { NONE, LOW, MIDDLE, HIGH }

    private String name;
    private String address;
    private double balance;
    /**
     * Starts at NONE, so a bean that was never ranked sorts last.
     */
    private Priority priority = Priority.NONE;

    /**
     * Balance stays 0 until setBalance. Only the name and the address come from the wallet.
     */
    public static SearchWalletBean fromWallet(Wallet wallet) {
        SearchWalletBean bean = new SearchWalletBean();
        bean.name = wallet.getWalletName();
        bean.address = wallet.getAddress();
        return bean;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }
}
