// Stand-in for the banking platform: registers the balance state of the running request.
package com.torravio.balance.helper;

public final class TransactionBalance {

	private TransactionBalance() {
	}

	/**
	 * The stand-in keeps no balances, so there is nothing to register.
	 */
	public static void setBalanceData(BalanceData pBalanceData) {
	}
}
