package com.velrarex.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Limits password attempts per wallet and purpose (type): after 4 wrong passwords in a row no
 * attempt is allowed until an hour has passed since the last one; a right password clears the
 * count.
 */
public class PasswordInputUtils {
    private static final String FILE = "password_input";
    private static final int MAX_TRIES = 4;
    private static final long LOCK_MILLIS = 60 * 60 * 1000L;

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String key(String walletName, int type) {
        // Each wallet and type keeps its own count and time, under this key plus "_count" and
        // "_time".
        return walletName + "_" + type;
    }

    public static synchronized boolean canPwdInput(Context context, String walletName, int type) {
        SharedPreferences sp = sp(context);
        String key = key(walletName, type);
        // Below 4 wrong tries, input is allowed whatever the time.
        if (sp.getInt(key + "_count", 0) < MAX_TRIES) {
            return true;
        }
        // The lock runs from the last wrong try. A fourth wrong try at minute 0 allows input again
        // from minute 60, and the count then restarts at 0.
        if (System.currentTimeMillis() - sp.getLong(key + "_time", 0) >= LOCK_MILLIS) {
            updateSuccessPwd(context, walletName, type);
            return true;
        }
        return false;
    }

    /** Records a wrong password. */
    public static synchronized void updatePwdInput(Context context, String walletName, int type) {
        SharedPreferences sp = sp(context);
        String key = key(walletName, type);
        // commit writes to disk before returning, so the count survives the app being killed right
        // after.
        sp.edit().putInt(key + "_count", sp.getInt(key + "_count", 0) + 1)
                .putLong(key + "_time", System.currentTimeMillis()).commit();
    }

    public static synchronized void updateSuccessPwd(Context context, String walletName, int type) {
        String key = key(walletName, type);
        sp(context).edit().remove(key + "_count").remove(key + "_time").commit();
    }
}
