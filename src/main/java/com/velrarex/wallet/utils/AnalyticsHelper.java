/*
 * Sends named events to Firebase Analytics with no parameters, building the name from a format
 * string when needed.
 */
package com.velrarex.wallet.utils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrarex.tron_base.frame.utils.AppContextUtil;

import java.util.Locale;

/** Logs analytics events by name. */
public class AnalyticsHelper {
    public static void logEvent(String name) {
        FirebaseAnalytics.getInstance(AppContextUtil.getContext()).logEvent(name, null);
    }

    /**
     * Locale.US keeps digits in the name the same whatever the device language.
     */
    public static void logEventFormat(String format, Object... args) {
        logEvent(String.format(Locale.US, format, args));
    }
}
