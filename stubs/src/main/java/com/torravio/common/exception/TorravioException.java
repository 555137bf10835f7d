// Stand-in for the banking platform: an error with a code and a message with {0} parameters.
package com.torravio.common.exception;

import java.text.MessageFormat;

public class TorravioException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TorravioException(String pCode, String pMessage, Object[] pParameters) {
		super(pCode + ": " + MessageFormat.format(pMessage, pParameters));
	}
}
