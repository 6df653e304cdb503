package org.velrarex.walletserver;

/** The node could not be reached. */
public class ConnectErrorException extends Exception {
    /**
     * Without a message, getMessage() returns null.
     */
    public ConnectErrorException() {
    }

    public ConnectErrorException(String message) {
        super(message);
    }
}
