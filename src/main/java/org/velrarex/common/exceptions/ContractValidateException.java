/*
 * Checked exception, with or without a message, for a transaction that fails a contract check.
 */
package org.velrarex.common.exceptions;

public class ContractValidateException extends Exception {

    public ContractValidateException() {
    }

    public ContractValidateException(String message) {
        super(message);
    }
}
