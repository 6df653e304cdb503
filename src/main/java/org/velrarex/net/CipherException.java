package org.velrarex.net;

/** Encrypting or decrypting wallet secrets failed, as with a wrong password. */
public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }

    /**
     * The underlying failure is kept as the cause, and its message is kept too.
     */
    public CipherException(Throwable cause) {
        super(cause);
    }
}
