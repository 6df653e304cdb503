package org.velrarex.walletserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** The values of a contract call's output, as JSON object text keyed by position ("0", "1", ...). */
public class TriggerData {
    private final String parameter;

    public TriggerData(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return parameter;
    }

    /** The same values as a map: position to value text. */
    public Map<String, Object> getParameterMap() {
        // The text is parsed again on every call.
        return JSONObject.parseObject(parameter);
    }
}
