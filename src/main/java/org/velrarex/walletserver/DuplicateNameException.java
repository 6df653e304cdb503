package org.velrarex.walletserver;

/** A wallet of that name exists already. */
public class DuplicateNameException extends Exception {
    public DuplicateNameException() {
    }

    /**
     * WalletUtils.saveWallet passes the clashing wallet name as the message.
     */
    public DuplicateNameException(String message) {
        super(message);
    }
}
