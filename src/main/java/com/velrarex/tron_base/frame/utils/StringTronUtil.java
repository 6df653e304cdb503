/*
 * Tells whether a string is null or has no characters at all.
 */
package com.velrarex.tron_base.frame.utils;

/** String checks. */
public class StringTronUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
