package com.velrarex.wallet.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text. */
public class DateUtils {
    public static final String DATE_TO_STRING_DETAIAL_PATTERN_default_s = "yyyy-MM-dd HH:mm:ss";

    /** The date in the pattern, with the current language's names. */
    public static String diffLanguageDateToString(Date date, String pattern) {
        // A new formatter is made for each call because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
