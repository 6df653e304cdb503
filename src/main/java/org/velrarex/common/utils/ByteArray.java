package org.velrarex.common.utils;

import org.web3j.utils.Numeric;

/** Byte array helpers. */
public class ByteArray {

    /** Lower-case hex without a prefix; empty for null. */
    public static String toHexString(byte[] data) {
        // Two digits per byte and no 0x: the bytes 0x0a, 0xff give "0aff".
        return data == null ? "" : Numeric.toHexStringNoPrefix(data);
    }

    /** Hex text, with or without 0x, to bytes; empty for null. */
    public static byte[] fromHexString(String data) {
        // Null gives an empty array rather than an exception.
        return data == null ? new byte[0] : Numeric.hexStringToByteArray(data);
    }
}
