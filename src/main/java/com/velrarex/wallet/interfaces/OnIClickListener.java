package com.velrarex.wallet.interfaces;

/** A click with no view: what runs once a dialog has been confirmed. */
public interface OnIClickListener {
    void onClick();
}
