/*
 * Converts between byte addresses and base58check text, validates user input such as wallet names,
 * passwords and emails, and formats numbers for display. Base58 treats the bytes as one unsigned
 * big integer written in base 58 and keeps each leading zero byte as a leading '1'. Base58check
 * appends the first four bytes of a double SHA-256 and verifies them on decoding. The other
 * helpers are independent static checks and formatters.
 */
package org.velrarex.walletserver;

import android.text.TextUtils;
import android.widget.EditText;

import com.velrarex.tron_base.frame.utils.AppContextUtil;

import org.web3j.crypto.Hash;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.regex.Pattern;

/** Address codecs (base58check), input rules and number formats. */
public class StringTronUtil {
    /**
     * The characters are kept in ascending order because decode58 finds each digit with
     * Arrays.binarySearch; index 0, '1', stands for a leading zero byte.
     */
    private static final char[] ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray();
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Characters refused in wallet names, matched with indexOf.
     */
    private static final String NAME_FORBIDDEN = "\\/:*?\"<>|";
    private static final int NAME_WEIGHT = 14;

    public static String encode58Check(byte[] input) {
        // The checksum is the first 4 bytes of SHA-256 applied twice, so a 21-byte address becomes
        // 25 bytes before encoding.
        byte[] hash = Hash.sha256(Hash.sha256(input));
        byte[] data = Arrays.copyOf(input, input.length + 4);
        System.arraycopy(hash, 0, data, input.length, 4);
        return encode58(data);
    }

    /** The payload of a base58check text; throws when the text or its checksum is bad. */
    public static byte[] decodeFromBase58Check(String input) {
        byte[] data = decode58(input);
        // Data of 4 bytes or fewer leaves no payload after the checksum.
        if (data.length <= 4) {
            throw new IllegalArgumentException("too short");
        }
        byte[] payload = Arrays.copyOf(data, data.length - 4);
        byte[] hash = Hash.sha256(Hash.sha256(payload));
        for (int i = 0; i < 4; i++) {
            if (hash[i] != data[payload.length + i]) {
                throw new IllegalArgumentException("bad checksum");
            }
        }
        return payload;
    }

    /** The 21-byte address of a base58check text, or null when it is not one. */
    public static byte[] decode58Check(String input) {
        try {
            byte[] address = decodeFromBase58Check(input);
            // Accepts only 21-byte payloads that start with 0x41, the prefix Wallet.addressOf
            // writes. Any decoding error also gives null.
            return address.length == 21 && address[0] == 0x41 ? address : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String encode58(byte[] input) {
        BigInteger value = new BigInteger(1, input);
        StringBuilder sb = new StringBuilder();
        BigInteger base = BigInteger.valueOf(58);
        // Digits come out least significant first, hence the reverse at the end; a zero value adds
        // no digit.
        while (value.signum() > 0) {
            BigInteger[] qr = value.divideAndRemainder(base);
            sb.append(ALPHABET[qr[1].intValue()]);
            value = qr[0];
        }
        // Leading zero bytes vanish in the BigInteger, so each is written as '1'. They are
        // appended before the reverse and so end up in front: {0, 0, 1} gives "112".
        for (int i = 0; i < input.length && input[i] == 0; i++) {
            sb.append(ALPHABET[0]);
        }
        return sb.reverse().toString();
    }

    static byte[] decode58(String input) {
        BigInteger value = BigInteger.ZERO;
        int zeros = 0;
        // Counts the leading '1's, each of which restores one zero byte. They still pass through
        // the loop below as digit 0 and leave the value unchanged.
        while (zeros < input.length() && input.charAt(zeros) == ALPHABET[0]) {
            zeros++;
        }
        for (char c : input.toCharArray()) {
            int digit = Arrays.binarySearch(ALPHABET, c);
            if (digit < 0) {
                throw new IllegalArgumentException("not base58: " + c);
            }
            value = value.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(digit));
        }
        byte[] bytes = value.toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set, and that byte is dropped
        // here. A zero value gives [0], which is dropped entirely, so "1" decodes to a single zero
        // byte.
        int skip = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        if (value.signum() == 0) {
            skip = bytes.length;
        }
        byte[] out = new byte[zeros + bytes.length - skip];
        System.arraycopy(bytes, skip, out, zeros, bytes.length - skip);
        return out;
    }

    public static String getResString(int resId) {
        return AppContextUtil.getContext().getString(resId);
    }

    public static String getText(EditText editText) {
        // Trimmed at both ends.
        return editText.getText().toString().trim();
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** At least 8 characters with an upper-case letter, a lower-case letter and a digit. */
    public static boolean isOkPasswordTwo(String password) {
        return password != null && password.length() >= 8
                && password.chars().anyMatch(Character::isUpperCase)
                && password.chars().anyMatch(Character::isLowerCase)
                && password.chars().anyMatch(Character::isDigit);
    }

    /**
     * A wallet name: not blank, none of \ / : * ? " < > | or control characters, and a weight of
     * at most 14 (characters outside ' '..'z' weigh 2).
     */
    public static boolean validataLegalString2(String name) {
        // Names that are blank or only whitespace are refused.
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        int weight = 0;
        for (char c : name.toCharArray()) {
            // Tabs, newlines and every other character below space are refused, along with the
            // forbidden set.
            if (c < 0x20 || NAME_FORBIDDEN.indexOf(c) >= 0) {
                return false;
            }
            // "Wallet 1" weighs 8. Seven characters above 'z' weigh 14 and pass; eight weigh 16
            // and fail.
            weight += c > 0x7A ? 2 : 1;
        }
        return weight <= NAME_WEIGHT;
    }

    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** The name without trailing white space; a name with control characters is refused. */
    public static String trimEnd(char[] name) throws InvalidNameException {
        int end = name.length;
        // Trailing whitespace, including a tab or newline, is trimmed before the control-character
        // check. So "abc\t" gives "abc", while "a\tb" is refused.
        while (end > 0 && Character.isWhitespace(name[end - 1])) {
            end--;
        }
        for (int i = 0; i < end; i++) {
            if (name[i] < 0x20) {
                throw new InvalidNameException("control character in name");
            }
        }
        return new String(name, 0, end);
    }

    /** The first and last six characters of an address around an ellipsis. */
    public static String indentAddress(String address) {
        // An address of 12 characters or fewer would overlap, so it comes back unchanged; a
        // 34-character address becomes 15 characters.
        if (address == null || address.length() <= 12) {
            return address;
        }
        return address.substring(0, 6) + "..." + address.substring(address.length() - 6);
    }

    public static String formatNumber3Truncate(double number) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 stays 0.1 instead of
        // its long binary expansion.
        return truncate(BigDecimal.valueOf(number), 3);
    }

    public static String formatNumber6Truncate(BigDecimal number) {
        return truncate(number, 6);
    }

    private static String truncate(BigDecimal number, int scale) {
        // RoundingMode.DOWN cuts toward zero, so at scale 3 1.23456 gives "1.234" and -1.2349
        // gives "-1.234". stripTrailingZeros plus toPlainString then turns 2.5000 into "2.5" and
        // 100 into "100" rather than "1E+2".
        return number.setScale(scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
