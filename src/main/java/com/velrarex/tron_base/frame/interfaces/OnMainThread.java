package com.velrarex.tron_base.frame.interfaces;

/** Work posted back to the main thread by runOnUIThread. */
public interface OnMainThread {
    /**
     * Runs on the main thread. A fragment without its activity skips it.
     */
    void doInUIThread();
}
