// Stand-in for the banking platform: constants the commands share.
package com.torravio.common.helper;

import java.math.BigDecimal;

public final class Constant {

	public static final Integer BD_ZERO_INTEGER = 0;

	public static final BigDecimal BD_ONE = BigDecimal.ONE;

	/** The base subaccount of an account. */
	public static final Integer BD_SUBACCOUNT = 0;

	private Constant() {
	}
}
