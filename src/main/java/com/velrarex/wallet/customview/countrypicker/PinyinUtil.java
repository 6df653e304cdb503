package com.velrarex.wallet.customview.countrypicker;

/**
 * Character classes of a search text.
 */
public class PinyinUtil {
    /**
     * A type tag only; it holds no data or behaviour.
     */
    public enum CharType {
        ALL_ENG
    }
}
