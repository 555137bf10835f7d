// Stand-in for the banking platform: holds the posting state of the running request.
package com.torravio.fin.helper;

public final class TransactionHelper {

	private static final ThreadLocal<TransactionData> DATA = new ThreadLocal<TransactionData>();

	private TransactionHelper() {
	}

	public static void setTransactionData(TransactionData pTransactionData) {
		DATA.set(pTransactionData);
	}
}
