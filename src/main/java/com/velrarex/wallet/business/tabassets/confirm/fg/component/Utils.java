package com.velrarex.wallet.business.tabassets.confirm.fg.component;

import org.velrarex.net.WalletUtils;
import org.velrarex.walletserver.Wallet;

/** Helpers of the confirm screens. */
public class Utils {

    /** The name of the saved wallet with this base58check address, or null when there is none. */
    public static String getNameByAddress(String address) {
        // The first match wins, and a wallet that cannot be loaded is skipped; address must not be
        // null.
        for (String name : WalletUtils.getWalletNames()) {
            Wallet wallet = WalletUtils.getWallet(name);
            if (wallet != null && address.equals(wallet.getAddress())) {
                return name;
            }
        }
        return null;
    }
}
