package org.velrarex.walletserver;

/** The values of a contract call's output, as JSON object text keyed by position ("0", "1", ...). */
public class TriggerData {
    private final String parameter;

    public TriggerData(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return parameter;
    }
}
