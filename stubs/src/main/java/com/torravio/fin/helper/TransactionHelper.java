// Stand-in for the banking platform: registers the posting state of the running request.
package com.torravio.fin.helper;

public final class TransactionHelper {

	private TransactionHelper() {
	}

	/**
	 * The stand-in's engine keeps no posting state, so there is nothing to register.
	 */
	public static void setTransactionData(TransactionData pTransactionData) {
	}
}
