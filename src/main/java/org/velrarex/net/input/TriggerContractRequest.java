package org.velrarex.net.input;

/** A smart-contract call: the contract, the ABI method and its arguments, who calls it and what it pays. */
public class TriggerContractRequest {
    private String methodStr;
    private String argsStr;
    private String contractAddrStr;
    private boolean hex;
    /**
     * Raw address bytes, unlike the contract's address, which is kept as text.
     */
    private byte[] ower;
    private long callValue;
    private long tokenCallValue;

    /** The ABI signature, for example "balanceOf(address)". */
    public void setMethodStr(String methodStr) {
        this.methodStr = methodStr;
    }

    /** Comma-separated arguments, or ABI-encoded hex when hex is set. */
    public void setArgsStr(String argsStr) {
        // The hex flag decides how this text is read, so set both together.
        this.argsStr = argsStr;
    }

    /** The contract's base58check address. */
    public void setContractAddrStr(String contractAddrStr) {
        this.contractAddrStr = contractAddrStr;
    }

    public void setHex(boolean hex) {
        this.hex = hex;
    }

    /** The caller's address. */
    public void setOwer(byte[] ower) {
        this.ower = ower;
    }

    /**
     * Value sent along with the call; it stays 0 when not set.
     */
    public void setCallValue(long callValue) {
        this.callValue = callValue;
    }

    public void setTokenCallValue(long tokenCallValue) {
        this.tokenCallValue = tokenCallValue;
    }

    public String getMethodStr() {
        return methodStr;
    }

    public String getArgsStr() {
        return argsStr;
    }

    public String getContractAddrStr() {
        return contractAddrStr;
    }

    public boolean isHex() {
        return hex;
    }

    public byte[] getOwer() {
        return ower;
    }

    public long getCallValue() {
        return callValue;
    }
}
