package com.velrarex.wallet.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Swap amounts of a constant-product pool. */
public class CalcuateSwap {

    /**
     * One pool: its reserve of what goes in, its reserve of what comes out, an amount (all in the
     * smallest units, as decimal text) and a slippage factor (1 unless set). A swap keeps
     * inputReserve × outputReserve.
     */
    public static class JUSTBuilder {
        private BigDecimal inputReserve;
        private BigDecimal outputReserve;
        private BigDecimal inputAmount;
        private BigDecimal slippage = BigDecimal.ONE;

        public JUSTBuilder addInputReserve(String inputReserve) {
            this.inputReserve = new BigDecimal(inputReserve);
            return this;
        }

        public JUSTBuilder addOutputReserve(String outputReserve) {
            this.outputReserve = new BigDecimal(outputReserve);
            return this;
        }

        public JUSTBuilder addInputAmount(String inputAmount) {
            this.inputAmount = new BigDecimal(inputAmount);
            return this;
        }

        public JUSTBuilder addSlippage(double slippage) {
            this.slippage = BigDecimal.valueOf(slippage);
            return this;
        }

        /**
         * What paying the amount in brings out, amount × outputReserve / (inputReserve + amount),
         * times the slippage (the least to accept), rounded down.
         */
        public String calcTrxTokenOutputFromInput() {
            // Multiplying before dividing keeps a single rounding step. With reserves 1000 in and
            // 2000 out, paying 100 gives 200000 / 1100 = 181.8, rounded down to 181. With slippage
            // 0.99 it gives 198000 / 1100 = 180.
            BigDecimal out = inputAmount.multiply(outputReserve).multiply(slippage);
            return out.divide(inputReserve.add(inputAmount), 0, RoundingMode.DOWN).toPlainString();
        }

        /**
         * What taking the amount out costs, inputReserve × amount / (outputReserve − amount),
         * divided by the slippage (the most to pay), rounded up.
         */
        public String calcTrxTokenInputFromOutput() {
            BigDecimal in = inputReserve.multiply(inputAmount);
            // An amount equal to outputReserve makes the divisor zero, and BigDecimal then throws
            // ArithmeticException. With 1000 and 2000, taking 100 costs 100000 / 1900 = 52.6,
            // rounded up to 53. With slippage 0.99 it costs 100000 / 1881 = 53.2, rounded up to
            // 54.
            return in.divide(outputReserve.subtract(inputAmount).multiply(slippage), 0, RoundingMode.UP).toPlainString();
        }
    }
}
