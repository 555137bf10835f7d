// Stand-in for the banking platform: the financial settings, read from financial.properties.
package com.torravio.fin.helper;

import com.torravio.common.properties.PropertiesHandler;

import org.apache.commons.configuration.Configuration;

public final class FinancialParameters {

	private static final FinancialParameters INSTANCE = new FinancialParameters();

	private final Configuration settings = PropertiesHandler.getConfig("financial");

	private FinancialParameters() {
	}

	public static FinancialParameters getInstance() {
		return INSTANCE;
	}

	public String getStringValue(String pName) {
		return this.settings.getString(pName);
	}
}
