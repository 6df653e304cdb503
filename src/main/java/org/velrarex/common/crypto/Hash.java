package org.velrarex.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The chain's hashes: a transaction id is the SHA-256 of its raw data. */
public class Hash {

    public static byte[] sha256(byte[] input) {
        try {
            // A new digest is made per call because MessageDigest instances are not thread-safe.
            // Java platforms must provide SHA-256.
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
