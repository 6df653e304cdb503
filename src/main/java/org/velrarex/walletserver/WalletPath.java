package org.velrarex.walletserver;

import java.io.Serializable;

/** The BIP44 derivation path of a mnemonic wallet: m/44'/195'/account'/change/index. */
public class WalletPath implements Serializable {
    public int account;
    public int change;
    public int index;

    /**
     * Keeps the three values as given; no range check is made on any of them.
     */
    public WalletPath(int account, int change, int index) {
        this.account = account;
        this.change = change;
        this.index = index;
    }
}
