package com.velrarex.wallet.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic on numbers given as text or numbers. */
public class BigDecimalUtils {
    private static final int SCALE = 18;

    public static BigDecimal toBigDecimal(String value) {
        // A null value throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(value);
    }

    /** a / b to 18 places, rounded down. */
    public static BigDecimal div_(String a, Double b) {
        return div_(a, b, SCALE);
    }

    /** a / b to scale places, rounded down. */
    public static BigDecimal div_(String a, Double b, int scale) {
        // valueOf goes through Double.toString, so 0.1 stays 0.1. A zero b throws
        // ArithmeticException. Example: "1" / 3.0 gives 0.333333333333333333.
        return new BigDecimal(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.DOWN);
    }

    /** a / b to 18 places, rounded down. */
    public static BigDecimal div(BigDecimal a, BigDecimal b) {
        return a.divide(b, SCALE, RoundingMode.DOWN);
    }

    /** a / b to 18 places, rounded down. */
    public static BigDecimal div_(BigDecimal a, BigDecimal b) {
        return a.divide(b, SCALE, RoundingMode.DOWN);
    }

    public static BigDecimal mul_(String a, double b) {
        return new BigDecimal(a).multiply(BigDecimal.valueOf(b));
    }

    /** Plain text without trailing zeros. */
    public static String toString(BigDecimal value) {
        // Example: 1.500 gives "1.5", and 1E+3 gives "1000", never exponent form.
        return value.stripTrailingZeros().toPlainString();
    }
}
