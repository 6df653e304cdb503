package com.velrarex.wallet.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/** BigDecimal arithmetic. */
public class BigDecimalUtils {

    /** a / b to 34 significant digits. */
    public static BigDecimal div(BigDecimal a, BigDecimal b) {
        return a.divide(b, MathContext.DECIMAL128);
    }
}
