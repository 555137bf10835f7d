// Stand-in for the banking platform: loads a module's settings file from the classpath.
package com.torravio.common.properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public final class PropertiesHandler {

	private PropertiesHandler() {
	}

	/**
	 * @param pName "comex" reads comex.properties
	 */
	public static Configuration getConfig(String pName) {
		try {
			return new PropertiesConfiguration(pName + ".properties");
		} catch (ConfigurationException e) {
			throw new IllegalStateException("Cannot read " + pName + ".properties", e);
		}
	}
}
