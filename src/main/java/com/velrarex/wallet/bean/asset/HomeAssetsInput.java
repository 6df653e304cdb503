/*
 * Holds one public address string as its only field.
 */
package com.velrarex.wallet.bean.asset;

public class HomeAssetsInput {
	public String address;
}
