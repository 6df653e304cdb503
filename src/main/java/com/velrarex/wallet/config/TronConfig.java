package com.velrarex.wallet.config;

/** The app's global settings. */
public class TronConfig {

    /** The TRX burnt per bandwidth unit (byte) when the account has no bandwidth left. */
    public static double feeBandWidth = 0.001;
}
