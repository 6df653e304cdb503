package org.velrarex.common.utils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.util.List;

import org.velrarex.common.utils.abi.AbiUtil;
import org.velrarex.common.utils.abi.EncodingException;
import org.velrarex.net.TronAPI;
import org.velrarex.net.input.TriggerContractRequest;
import org.velrarex.walletserver.TriggerData;

/** Reads contract call outputs, and a shielded TRC20 contract's constants. */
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
        // Passing true keeps insertion order, so keys come out as "0", "1", "2" in sequence.
        JSONObject values = new JSONObject(true);
        try {
            if (types.size() == 1 && types.get(0).endsWith("[]")) {
                String element = types.get(0).substring(0, types.get(0).length() - 2);
                // ABI words are 32 bytes each. A string[] output of three elements (offset,
                // length, three words, 160 bytes) gives keys "0" to "4".
                for (int i = 0; i * 32 < data.length; i++) {
                    values.put(String.valueOf(i), AbiUtil.decode(element, data, i * 32));
                }
            } else {
                for (int i = 0; i < types.size(); i++) {
                    // The i-th type is read from the 32-byte word that starts at byte 32 × i.
                    values.put(String.valueOf(i), AbiUtil.decode(types.get(i), data, i * 32));
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return new TriggerData(values.toJSONString());
    }

    /** The shielded TRC20 contract's scaling factor: token units per note unit. */
    public BigInteger getScalingFactor(String contract) throws EncodingException {
        // The output is hex text and is read in base 16. An empty output throws
        // NumberFormatException.
        return new BigInteger(constant(contract, "scalingFactor()", "", 0, 0), 16);
    }

    /** Hex of the shielded TRC20 contract's tree root (32 bytes) and the path (1024) of the leaf at position. */
    public static String getRootAndPath(String contract, long position) throws EncodingException {
        // Fee limit, call value and token value are all 0.
        return getRootAndPath(contract, position, 0, 0, 0);
    }

    /** The same, the read-only call made with the given call value and token value (feeLimit is not spent). */
    public static String getRootAndPath(String contract, long position, long feeLimit, long callValue,
                                        long tokenValue) throws EncodingException {
        // The position is one ABI word of 64 hex digits, zero-padded on the left. Position 5 gives
        // 63 zeros followed by 5.
        return constant(contract, "getPath(uint256)", String.format("%064x", position), callValue, tokenValue);
    }

    private static String constant(String contract, String method, String argsHex, long callValue, long tokenValue)
            throws EncodingException {
        TriggerContractRequest request = new TriggerContractRequest();
        request.setContractAddrStr(contract);
        request.setMethodStr(method);
        request.setArgsStr(argsHex);
        request.setHex(true);
        request.setCallValue(callValue);
        request.setTokenCallValue(tokenValue);
        String output = TronAPI.triggerCallConstant(request);
        // A null reply becomes a checked error that names the method and the contract.
        if (output == null) {
            throw new EncodingException(method + " failed at " + contract);
        }
        return output;
    }
}
