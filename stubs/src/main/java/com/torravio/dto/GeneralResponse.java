// Stand-in for the banking platform: the response code a command sets on the detail.
package com.torravio.dto;

public class GeneralResponse {

	private final String code;

	public GeneralResponse(String pCode) {
		this.code = pCode;
	}

	public String getCode() {
		return this.code;
	}
}
