package org.velrarex.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.velrarex.common.utils.abi.AbiUtil;
import org.velrarex.walletserver.TriggerData;

/** Reads contract call outputs. */
public class TransactionDataUtils {
    private static final TransactionDataUtils INSTANCE = new TransactionDataUtils();

    public static TransactionDataUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The output of a constant call read by the types in returnMethodSig, for example
     * "balanceOf(uint256)" or "name(string)": value i under key "i". An array type T[] is read
     * word by word as T, so its offset and length come first ("0", "1") and its elements from "2".
     * Null when the output does not fit the types.
     */
    public TriggerData parserConstantDataByFun(byte[] data, String returnMethodSig) {
        List<String> types = AbiUtil.types(returnMethodSig);
        JSONObject values = new JSONObject(true);
        try {
            if (types.size() == 1 && types.get(0).endsWith("[]")) {
                String element = types.get(0).substring(0, types.get(0).length() - 2);
                for (int i = 0; i * 32 < data.length; i++) {
                    values.put(String.valueOf(i), AbiUtil.decode(element, data, i * 32));
                }
            } else {
                for (int i = 0; i < types.size(); i++) {
                    values.put(String.valueOf(i), AbiUtil.decode(types.get(i), data, i * 32));
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return new TriggerData(values.toJSONString());
    }
}
