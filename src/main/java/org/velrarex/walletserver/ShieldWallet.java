package org.velrarex.walletserver;

import org.velrarex.zksnark.ZenKeys;

/**
 * A shielded wallet: its shielded keys and payment address come from its key through the
 * zero-knowledge library. The viewing keys are saved with it; the spending keys exist only while
 * it is open with its password.
 */
public class ShieldWallet extends Wallet {
    private byte[] ak;
    private byte[] nk;
    private byte[] ovk;
    private byte[] ivk;
    /**
     * Gson skips transient fields, so the spending keys are never written to the wallet file.
     */
    private transient byte[] ask;
    private transient byte[] nsk;

    public ShieldWallet(boolean generate) {
        super(generate);
        if (generate) {
            // The super constructor sets the key through setKey, which is not overridden, so the
            // shielded keys are derived here.
            setPrivateKey(getPrivateKey());
        }
    }

    @Override
    public void setPrivateKey(byte[] privateKey) {
        super.setPrivateKey(privateKey);
        ZenKeys keys = new ZenKeys(privateKey);
        ak = keys.ak;
        nk = keys.nk;
        ovk = keys.ovk;
        ivk = keys.ivk;
        ask = keys.ask;
        nsk = keys.nsk;
        // Unlike in Wallet, the address is replaced: a shielded wallet's address is its payment
        // address.
        setAddress(keys.address());
    }

    public byte[] getAk() {
        return ak;
    }

    public byte[] getNk() {
        return nk;
    }

    public byte[] getNsk() {
        return nsk;
    }

    public byte[] getOvk() {
        return ovk;
    }

    public byte[] getIvk() {
        return ivk;
    }

    public byte[] getAsk() {
        return ask;
    }
}
