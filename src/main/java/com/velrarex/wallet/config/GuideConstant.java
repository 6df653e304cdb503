/*
 * Holds a shared string key named for the asset guide.
 */
package com.velrarex.wallet.config;

public class GuideConstant {
    /**
     * asset guide
     */
    public static final String Asset_Guide = "guide01";
}
