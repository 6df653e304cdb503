/*
 * Decodes base58check text; leading '1' characters yield no zero bytes, unlike standard
 * base58check, where each becomes one.
 */
package stubs.node;

import java.math.BigInteger;
import java.util.Arrays;

/** Part of the node replacement (see NodeServer): reads base58check addresses for its start command. */
final class Base58 {
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    static byte[] decodeCheck(String text) {
        BigInteger n = BigInteger.ZERO;
        for (char c : text.toCharArray()) {
            int digit = ALPHABET.indexOf(c);
            if (digit < 0) {
                throw new IllegalArgumentException("not base58: " + text);
            }
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(digit));
        }
        byte[] raw = n.toByteArray();
        if (raw.length > 25 && raw[0] == 0) {
            raw = Arrays.copyOfRange(raw, 1, raw.length);
        }
        byte[] data = Arrays.copyOf(raw, raw.length - 4);
        byte[] check = NodeServer.sha256(NodeServer.sha256(data));
        if (!Arrays.equals(Arrays.copyOf(check, 4), Arrays.copyOfRange(raw, raw.length - 4, raw.length))) {
            throw new IllegalArgumentException("bad checksum: " + text);
        }
        return data;
    }
}
