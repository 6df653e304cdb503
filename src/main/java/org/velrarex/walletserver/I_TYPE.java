package org.velrarex.walletserver;

/** What a wallet is imported from. */
public enum I_TYPE {
    /**
     * Wallet(I_TYPE, String) treats the secret as mnemonic words.
     */
    MNEMONIC,
    /**
     * The secret is a private key in hex.
     */
    PRIVATE
}
