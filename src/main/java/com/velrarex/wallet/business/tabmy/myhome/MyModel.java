/*
 * Model for MyContract; it adds no members of its own.
 */
package com.velrarex.wallet.business.tabmy.myhome;

public class MyModel implements MyContract.Model {
}
