package com.velrarex.wallet.interfaces;

/** The close button of a guide tip was tapped. */
public interface CloseClickListener {
    /**
     * This carries no data, so the listener must know which tip closed.
     */
    void onClose();
}
