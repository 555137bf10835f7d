// Stand-in for the banking platform: account status codes.
package com.torravio.view.acco;

public enum AccountStatusTypes {

	ACTIVE("002");

	private final String status;

	AccountStatusTypes(String pStatus) {
		this.status = pStatus;
	}

	public String getStatus() {
		return this.status;
	}
}
