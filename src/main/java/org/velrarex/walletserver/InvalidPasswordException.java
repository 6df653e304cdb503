package org.velrarex.walletserver;

/** The password breaks the password rule. */
public class InvalidPasswordException extends Exception {
    /**
     * saveWallet throws this without a message when the password is null or empty.
     */
    public InvalidPasswordException() {
    }

    public InvalidPasswordException(String message) {
        super(message);
    }
}
