/*
 * Wraps a list of name strings in a single public field.
 */
package com.velrarex.wallet.bean.token;

import java.util.List;

public class TRC10PriceInput {
	public List<String> names;
}
