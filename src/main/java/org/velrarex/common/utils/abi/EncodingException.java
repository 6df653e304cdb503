package org.velrarex.common.utils.abi;

/** A contract call whose method or arguments cannot be ABI-encoded. */
public class EncodingException extends Exception {
    /**
     * The message names the signature, type or value that could not be encoded.
     */
    public EncodingException(String message) {
        super(message);
    }
}
