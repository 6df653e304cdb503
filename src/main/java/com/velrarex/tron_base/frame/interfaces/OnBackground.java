package com.velrarex.tron_base.frame.interfaces;

/** Work handed to a worker thread by runOnThreeThread. */
public interface OnBackground {
    /**
     * Runs on a pool thread, so views must not be touched here.
     */
    void doOnBackground();
}
