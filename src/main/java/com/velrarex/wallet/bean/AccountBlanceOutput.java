/*
 * Holds a response code and a data part with the total balance and one entry per address. The
 * per-address entries have setters for address, type and balance. The code, the data and the total
 * have only getters here. The total is a separate field rather than being summed from balanceList.
 */
package com.velrarex.wallet.bean;

import java.util.List;

/**
 * The TRX balances of a list of addresses (HttpAPI.getAccountBalanceList), with their total.
 */
public class AccountBlanceOutput {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double totalBalance;
        private List<BalanceListBean> balanceList;

        public double getTotalBalance() {
            return totalBalance;
        }

        public List<BalanceListBean> getBalanceList() {
            return balanceList;
        }

        /** One address's balance in TRX; addressType 0 is a shielded wallet. */
        public static class BalanceListBean {
            private String address;
            private int addressType;
            private double balance;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAddressType(int addressType) {
                this.addressType = addressType;
            }

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }
        }
    }
}
