package com.velrarex.wallet.customview.countrypicker;

/**
 * Character classes of a search text; only the type is used so far.
 */
public class PinyinUtil {
    public enum CharType {
        ALL_ENG
    }
}
