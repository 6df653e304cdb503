package com.velrarex.wallet.service;

/** The shielded-note scan's websocket: the states its connection goes through. */
public class ShieldService {

    public enum WsStatus {
        /**
         * Adding or reordering constants changes their ordinal() values.
         */
        Inited, CONNECTING, CONNECTED, DISCONNECTED, RECONNECT
    }
}
