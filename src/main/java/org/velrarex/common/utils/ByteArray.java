package org.velrarex.common.utils;

import org.web3j.utils.Numeric;

/** Byte array helpers. */
public class ByteArray {

    /** Lower-case hex without a prefix; empty for null. */
    public static String toHexString(byte[] data) {
        return data == null ? "" : Numeric.toHexStringNoPrefix(data);
    }
}
