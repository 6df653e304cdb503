/*
 * Logs Firebase Analytics events, printing and swallowing any exception instead of passing it to
 * the caller.
 */
package com.velrarex.wallet.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SafeFirebaseUtils {

    public static void logEvent(Context context, String event) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing a null bundle here gives the same call as the two-argument overload.
     */
    public static void logEvent(Context context, String event, Bundle bundle) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
