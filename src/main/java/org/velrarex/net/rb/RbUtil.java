package org.velrarex.net.rb;

import com.velrarex.tron_base.frame.utils.RxBus;

import org.velrarex.net.TronAPI;

/** Tells the app, over the bus ("NODES"), which node it talks to. */
public enum RbUtil {
    THIS;

    /**
     * Every subscriber of "NODES" gets the node address current at the moment of the call.
     */
    public void sendNodes() {
        RxBus.getInstance().post("NODES", TronAPI.getNodeAddress());
    }
}
