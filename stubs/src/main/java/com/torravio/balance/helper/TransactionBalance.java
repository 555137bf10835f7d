// Stand-in for the banking platform: holds the balance state of the running request.
package com.torravio.balance.helper;

public final class TransactionBalance {

	private static final ThreadLocal<BalanceData> DATA = new ThreadLocal<BalanceData>();

	private TransactionBalance() {
	}

	public static void setBalanceData(BalanceData pBalanceData) {
		DATA.set(pBalanceData);
	}
}
