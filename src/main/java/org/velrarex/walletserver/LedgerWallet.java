package org.velrarex.walletserver;

/** Wallets kept on a Ledger device (the device itself is not part of this build). */
public class LedgerWallet {
    public static boolean isLedger(Wallet wallet) {
        // False for null, so callers need no separate null check.
        return wallet != null && wallet.isLedgerHDWallet();
    }
}
