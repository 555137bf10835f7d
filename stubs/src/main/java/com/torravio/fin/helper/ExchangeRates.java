// Stand-in for the banking platform: exchange quotes; it knows no rates, so only one currency.
package com.torravio.fin.helper;

import java.math.BigDecimal;

public class ExchangeRates {

	/**
	 * Quotes of one between a currency and itself; any other pair is an error, since no rates are
	 * kept.
	 */
	public ExchangeRates(BigDecimal pValue, String pFrom, String pTo, String pOriginDestiny, String pExchangeType,
			int pDecimals) {
		if (!pFrom.equals(pTo)) {
			throw new IllegalStateException("No exchange rate from " + pFrom + " to " + pTo);
		}
	}

	public BigDecimal getBuyQuote() {
		return BigDecimal.ONE;
	}

	public BigDecimal getSellQuote() {
		return BigDecimal.ONE;
	}
}
