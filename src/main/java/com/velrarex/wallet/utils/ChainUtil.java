package com.velrarex.wallet.utils;

import org.velrarex.net.SpAPI;

/** Which chain the app is set to. */
public class ChainUtil {

    /** The Nile test network: a test network other than Shasta. */
    public static boolean isNileChain() {
        // Being a test network is not enough, because Shasta is excluded.
        return SpAPI.THIS.isTest() && !SpAPI.THIS.isShasta();
    }
}
