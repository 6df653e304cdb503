package org.velrarex.common.utils.abi;

import com.alibaba.fastjson.JSONArray;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velrarex.common.utils.ByteArray;
import org.velrarex.walletserver.StringTronUtil;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;

/**
 * Contract ABI: the call data of a method signature and its arguments, and the values in a
 * call's output. Addresses are base58check on this side and their 20 bytes in the ABI.
 */
public class AbiUtil {
    /**
     * 2^256, the modulus for negative uint256 arguments. For example, -1 becomes 2^256 - 1, the
     * largest uint256.
     */
    private static final BigInteger TWO_256 = BigInteger.ONE.shiftLeft(256);

    /**
     * The call data: the first 4 bytes of keccak256(methodSign), then the arguments. input is hex
     * already encoded when isHex, else comma-separated values (address, uint256, or a JSON array
     * for T[]); a negative uint256 is taken modulo 2^256, so "-1" is the largest.
     */
    public static byte[] parseMethod(String methodSign, String input, boolean isHex) throws EncodingException {
        // The selector hashes methodSign byte for byte, so it must match the contract's signature
        // exactly. A space or a different type spelling gives another selector.
        byte[] selector = Arrays.copyOf(Hash.sha3(methodSign.getBytes(StandardCharsets.UTF_8)), 4);
        String args;
        if (isHex) {
            // Hex arguments go in as they are, with no count or type check. Null gives a call with
            // the selector alone.
            args = input == null ? "" : input;
        } else {
            List<String> types = types(methodSign);
            List<String> values = split(input == null ? "" : input);
            // A value whose commas sit outside brackets splits into extra parts and fails here.
            if (types.size() != values.size()) {
                throw new EncodingException(methodSign + " takes " + types.size() + " arguments, got " + values.size());
            }
            List<Type> params = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                params.add(encode(types.get(i), values.get(i)));
            }
            // encodeConstructor gives only the encoded arguments, with no selector, so the
            // selector is added below.
            args = FunctionEncoder.encodeConstructor(params);
        }
        byte[] data = ByteArray.fromHexString(args);
        // copyOf pads the selector with zeros to the full length, and the arguments then overwrite
        // from byte 4.
        byte[] out = Arrays.copyOf(selector, 4 + data.length);
        System.arraycopy(data, 0, out, 4, data.length);
        return out;
    }

    /** A call's output (hex) read as unsigned 32-byte words, in decimal, comma-separated. */
    public static String decodeABI(String output) throws EncodingException {
        // Each word is 64 hex characters. An empty output passes and gives an empty string.
        if (output == null || output.length() % 64 != 0) {
            throw new EncodingException("not a call output: " + output);
        }
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < output.length(); i += 64) {
            // Every word is read unsigned, so an int result of -1 shows as 2^256 - 1.
            values.append(i == 0 ? "" : ",").append(new BigInteger(output.substring(i, i + 64), 16));
        }
        return values.toString();
    }

    /** The parameter types of a signature such as "f(address,uint256[])". */
    public static List<String> types(String signature) {
        // The types are the text between the first '(' and the last ')', so "f()" has none. A
        // signature without parentheses throws StringIndexOutOfBoundsException.
        String inner = signature.substring(signature.indexOf('(') + 1, signature.lastIndexOf(')'));
        return split(inner);
    }

    /**
     * The value of type at a 32-byte word of data (offset in bytes): uintN and intN as decimal
     * text, bool, address as base58check, string and bytes read where the word points.
     */
    public static String decode(String type, byte[] data, int offset) {
        if (offset + 32 > data.length) {
            throw new IllegalArgumentException("no word at " + offset);
        }
        byte[] word = Arrays.copyOfRange(data, offset, offset + 32);
        if (type.startsWith("uint")) {
            return new BigInteger(1, word).toString();
        } else if (type.startsWith("int")) {
            // intN is read as a 256-bit two's complement, so the sign comes from the word's first
            // byte.
            return new BigInteger(word).toString();
        } else if (type.equals("bool")) {
            // Any non-zero word reads as true, not only 1.
            return String.valueOf(new BigInteger(1, word).signum() != 0);
        } else if (type.equals("address")) {
            byte[] address = new byte[21];
            // The ABI holds the 20 bytes right-aligned in the word. The 0x41 prefix byte is put
            // back before base58check.
            address[0] = 0x41;
            System.arraycopy(word, 12, address, 1, 20);
            return StringTronUtil.encode58Check(address);
        } else if (type.equals("string") || type.equals("bytes")) {
            // The word is a byte offset into data where a length word and then the bytes follow.
            // An offset beyond an int throws ArithmeticException.
            int at = new BigInteger(1, word).intValueExact();
            int length = new BigInteger(1, Arrays.copyOfRange(data, at, at + 32)).intValueExact();
            if (at + 32 + length > data.length) {
                throw new IllegalArgumentException("short " + type);
            }
            byte[] value = Arrays.copyOfRange(data, at + 32, at + 32 + length);
            return type.equals("string") ? new String(value, StandardCharsets.UTF_8) : ByteArray.toHexString(value);
        }
        throw new IllegalArgumentException("type not supported: " + type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Type encode(String type, String value) throws EncodingException {
        try {
            // A T[] value is a JSON array, and each item is encoded as T. Nested arrays reach the
            // recursion as JSON text.
            if (type.endsWith("[]")) {
                String element = type.substring(0, type.length() - 2);
                List<Type> items = new ArrayList<>();
                for (Object item : JSONArray.parseArray(value)) {
                    items.add(encode(element, String.valueOf(item)));
                }
                // An empty array has no item to take a class from, so its element type name is
                // passed instead.
                return items.isEmpty() ? DynamicArray.empty(element)
                        : new DynamicArray(items.get(0).getClass(), items);
            } else if (type.equals("address")) {
                // Quotes are stripped because JSON array items and typed arguments may be quoted,
                // as in "\"T...\"".
                byte[] address = StringTronUtil.decode58Check(unquote(value));
                if (address == null) {
                    throw new EncodingException("not an address: " + value);
                }
                // The prefix byte is dropped and the remaining 20 bytes become the 160-bit
                // address.
                return new Address(160, new BigInteger(1, Arrays.copyOfRange(address, 1, 21)));
            } else if (type.equals("uint256")) {
                BigInteger number = new BigInteger(unquote(value));
                return new Uint256(number.signum() < 0 ? number.mod(TWO_256) : number);
            }
        } catch (RuntimeException e) {
            throw new EncodingException("bad " + type + ": " + value);
        }
        // Only address, uint256 and arrays of them can be encoded. Types like bool, string or
        // uint8 end here.
        throw new EncodingException("type not supported: " + type);
    }

    private static String unquote(String value) {
        String v = value.trim();
        // Only one pair of surrounding quotes is removed. A lone quote character is kept.
        return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    /** Splits at the commas outside brackets and parentheses; blank text gives no parts. */
    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        if (text.trim().isEmpty()) {
            return parts;
        }
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Nesting depth is counted for brackets and parentheses alike, including any inside
            // quoted text.
            if (c == '[' || c == '(') {
                depth++;
            } else if (c == ']' || c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        // The text after the last comma is always added, so "a," gives "a" and an empty part.
        parts.add(text.substring(start).trim());
        return parts;
    }
}
