/*
 * Holds just a package-visible Mode enum with four values.
 */
package com.velrarex.wallet.customview.ledger;

public class LedgerAnimationView {
    enum Mode {FIRST, SECOND, THIRD, FOURTH}
}
