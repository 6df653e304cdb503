package com.velrarex.wallet.config;

import com.velrarex.wallet.bean.update.UpdateOutput;

/** The app's global settings. */
public class TronConfig {

    /**
     * Whether the network is reachable (MainTabActivity keeps it and posts "NET_CHANGE" when it
     * changes); while false, changes to the asset list stay local.
     */
    public static boolean hasNet = true;

    /** The wallet a DApp page was opened with (address and name). */
    public static String address;
    /**
     * Both fields are static and shared across the app, so opening another DApp page replaces the
     * address and name of the one before it.
     */
    public static String walletName;

    /** The TRX burnt per bandwidth unit (byte) when the account has no bandwidth left. */
    public static double feeBandWidth = 0.001;

    /** The last update check's answer; its internal_update_url is the last resort for the APK download. */
    public static UpdateOutput updateOutput;
}
