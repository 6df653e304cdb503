package org.velrarex.walletserver;

/** The wallet name breaks the naming rule. */
public class InvalidNameException extends Exception {
    public InvalidNameException() {
    }

    /**
     * saveWallet passes the rejected name; trimEnd passes a reason.
     */
    public InvalidNameException(String message) {
        super(message);
    }
}
